package unnamed;

import android.media.Image;

/**
 * An image acquired from the pipeline's ImageReader; closing it gives it back to the reader.
 */
public final class ReaderImage {
    public final Image image;

    public ReaderImage(Image image) {
        this.image = image;
    }

    public void close() {
        image.close();
    }
}
