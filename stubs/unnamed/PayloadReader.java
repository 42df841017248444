package unnamed;

/**
 * Stand-in for the media framework's elementary stream reader base, which writes what it reads
 * to its output. Nothing is read through it here, so the output is not kept.
 */
public abstract class PayloadReader {
  protected PayloadReader(ReaderOutput output) {
  }
}
