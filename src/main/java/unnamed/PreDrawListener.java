/*
 * Cancels each draw of the view until holder.ready turns true, since returning false from
 * onPreDraw cancels that pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class  PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PendingDrawView view;
    public final PendingDrawState holder;

    public PreDrawListener(PendingDrawState holder, PendingDrawView view) {
        super();
        this.view = view;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        PendingDrawState state = this.holder;
        // The listener removes itself only when a pending value is also present, and clearing that
        // value keeps this from repeating.
        if (state.ready && state.pendingValue != null) {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            state.pendingValue = null;
        }

        return state.ready;
    }
}
