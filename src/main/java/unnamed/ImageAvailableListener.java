/*
 * Forwards an ImageReader's image-available callback to a consumer as an event naming the source.
 */
package unnamed;

import android.media.ImageReader;

/**
 * Tells the consumer that the source has an image ready.
 */
public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final ImageSource source;
    public final EventConsumer<ImageSource> consumer;

    public ImageAvailableListener(ImageSource source, EventConsumer<ImageSource> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // The firing reader is not passed on; the consumer gets the source fixed at construction.
        consumer.accept(source);
    }
}
