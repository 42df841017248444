package unnamed;

/**
 * Stands for the media framework's TimestampIterator: the presentation times, in microseconds, at
 * which one input is shown.
 */
public interface FrameTimeIterator {
    boolean hasNext();

    long next();
}
