package unnamed;

/**
 * Stand-in for the media framework's elementary stream reader base, which writes what it reads
 * to its output.
 */
public abstract class PayloadReader {
  public final ReaderOutput output;

  protected PayloadReader(ReaderOutput output) {
    this.output = output;
  }
}
