package unnamed;

/**
 * Stand-in for the media framework's extractor interface: sniffs a stream (where running out of
 * data is an I/O exception), is bound to an output, reads the stream piece by piece (0 to go on,
 * -1 at the end of the input), seeks and is released.
 */
public interface Extractor {
  boolean sniff(StreamInput input) throws java.io.IOException;

  void init(ExtractorOutput output);

  int read(StreamInput input, PositionHolder seekPosition);

  void seek(long position, long timeUs);

  void release();
}
