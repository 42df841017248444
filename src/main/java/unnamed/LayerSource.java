package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.OverlaySettings;

import java.util.ArrayList;

/**
 * A run of static layers shown as time slices: at each time the overlay is the raster of the
 * slice that covers it, read through the reader, placed by the settings; outside the slices there
 * is none. The sizes are the raster's (width x height) and the video's.
 */
public final class LayerSource extends LayerDrawable {
    public final ArrayList slices;
    public final SliceReader reader;
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;

    public LayerSource(ArrayList slices, SliceReader reader, int width, int height, int videoWidth, int videoHeight, OverlaySettings settings) {
        super(null, settings);
        this.slices = slices;
        this.reader = reader;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public Bitmap getBitmap(long presentationTimeUs) {
        for (int index = 0; index < slices.size(); index++) {
            TimeSlice slice = (TimeSlice) slices.get(index);
            if (slice.start <= presentationTimeUs && presentationTimeUs < slice.end) {
                return reader.read(index).bitmap;
            }
        }
        return null;
    }
}
