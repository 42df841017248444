package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The view whose drawing waits for a PendingDrawState holder.
 */
public class PendingDrawView extends View {
    public PendingDrawView(Context context) {
        super(context);
    }
}
