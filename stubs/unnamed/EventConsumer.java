package unnamed;

/**
 * Stands for the media framework's Consumer: takes one value.
 */
public interface EventConsumer<T> {
    void accept(T value);
}
