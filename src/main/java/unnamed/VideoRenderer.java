package unnamed;

import android.content.Context;

/**
 * Renders and transcodes videos in the given context.
 */
public final class VideoRenderer {
    public final Context context;

    public VideoRenderer(Context context) {
        this.context = context;
    }
}
