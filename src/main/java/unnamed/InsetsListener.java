package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps the view's content clear of the system bars by adding their insets to its padding.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    private int[] base;

    @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (base == null) base = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(base[0] + bars.left, base[1] + bars.top, base[2] + bars.right, base[3] + bars.bottom);
        return insets;
    }
}
