package unnamed;

import androidx.media3.effect.t2;

import java.util.ArrayList;

/**
 * A run of static layers shown as time slices, each slice's raster coming from the reader. Only
 * the slices are kept; the reader, sizes and settings are not read here.
 */
public final class LayerSource implements Renderable {
    public final ArrayList slices;

    public LayerSource(ArrayList slices, SliceReader reader, int width, int height, int videoWidth, int videoHeight, t2 settings) {
        this.slices = slices;
    }
}
