package unnamed;

/**
 * Stand-in for the media framework's track output, which receives a reader's samples.
 */
public interface ReaderOutput {
}
