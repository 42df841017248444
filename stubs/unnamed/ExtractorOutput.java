package unnamed;

/**
 * Stand-in for the media framework's extractor output, which receives what an extractor finds:
 * seekMap takes the seek map once the stream's layout is known.
 */
public interface ExtractorOutput {
    default void seekMap(SeekMap seekMap) {
    }
}
