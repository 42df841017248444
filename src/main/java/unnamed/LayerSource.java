package unnamed;

import androidx.media3.effect.t2;

import java.util.ArrayList;

/**
 * A run of static layers shown as time slices, each slice's raster coming from the reader.
 */
public final class LayerSource implements Renderable {
    public final ArrayList slices;
    public final SliceReader reader;
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;
    public final t2 settings;

    public LayerSource(ArrayList slices, SliceReader reader, int width, int height, int videoWidth, int videoHeight, t2 settings) {
        this.slices = slices;
        this.reader = reader;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.settings = settings;
    }
}
