package unnamed;

import android.content.Context;

/**
 * Reads media information with the context it was made with.
 */
public final class MediaInfoProvider {
    public final Context context;
    public final int kind;

    public MediaInfoProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
