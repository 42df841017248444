package unnamed;

import android.media.ImageReader;

/**
 * Holds the ImageReader the image pipeline takes its images from.
 */
public final class ImageReaderHolder implements ImageSource {
    public final ImageReader reader;

    public ImageReaderHolder(ImageReader reader) {
        this.reader = reader;
    }
}
