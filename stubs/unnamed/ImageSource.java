package unnamed;

/**
 * Stands for the media framework's image source handed to image-available consumers; its Loader
 * is the framework's bitmap loader (only its type is used).
 */
public interface ImageSource {
    interface Loader {
    }
}
