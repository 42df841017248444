package unnamed;

/**
 * Stand-in for the media framework's extractor output, which receives what an extractor finds.
 */
public interface ExtractorOutput {
}
