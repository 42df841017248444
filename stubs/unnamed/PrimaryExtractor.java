package unnamed;

import java.util.Arrays;

/**
 * Stand-in for the media framework's header-reading image extractor: it recognises a JPEG whose
 * first segment is an Exif APP1 header, and reads it as one sample like the plain JPEG one.
 */
public final class PrimaryExtractor extends JpegExtractor {
  private static final byte[] EXIF = {'E', 'x', 'i', 'f', 0, 0};

  public PrimaryExtractor() {
    super("image/jpeg", 0xFFD8, 2);
  }

  @Override
  public boolean sniff(StreamInput input) {
    if (!super.sniff(input)) {
      return false;
    }
    // APP1 marker, two bytes of segment length, then the Exif identifier.
    byte[] segment = new byte[10];
    if (!input.peekFullyOrEnd(segment, 0, segment.length, true)) {
      return false;
    }
    return (segment[0] & 0xFF) == 0xFF && (segment[1] & 0xFF) == 0xE1
        && Arrays.equals(Arrays.copyOfRange(segment, 4, 10), EXIF);
  }
}
