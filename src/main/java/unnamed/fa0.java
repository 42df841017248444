package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The view whose drawing waits for a t70 holder.
 */
public class fa0 extends View {
    public fa0(Context context) {
        super(context);
    }
}
