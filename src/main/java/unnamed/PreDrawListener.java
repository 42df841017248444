package unnamed;

import android.view.ViewTreeObserver;

public final class  PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final fa0 view;
    public final t70 holder;

    public PreDrawListener(t70 holder, fa0 view) {
        super();
        this.view = view;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        t70 state = this.holder;
        if (state.h && state.f != null) {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            state.f = null;
        }

        return state.h;
    }
}
