package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the media framework's single-sample extractor: it recognises a file by the
 * big-endian signature in its first bytes and reads the whole file as one sample, stamped with
 * the time of the last seek. The sample's MIME type is not read here, so it is not kept.
 */
public class JpegExtractor implements Extractor {
  public final int signature;
  public final int signatureLength;
  public ExtractorOutput output;
  public ByteArrayOutputStream sample = new ByteArrayOutputStream();
  public long sampleTimeUs;
  private final byte[] chunk = new byte[1024];

  public JpegExtractor(String mimeType, int signature, int signatureLength) {
    this.signature = signature;
    this.signatureLength = signatureLength;
  }

  @Override
  public boolean sniff(StreamInput input) {
    byte[] head = new byte[this.signatureLength];
    if (!input.peekFullyOrEnd(head, 0, head.length, true)) {
      return false;
    }
    int value = 0;
    for (byte b : head) {
      value = (value << 8) | (b & 0xFF);
    }
    return value == this.signature;
  }

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
  }

  @Override
  public int read(StreamInput input, PositionHolder seekPosition) {
    int read = input.readBytes(this.chunk, 0, this.chunk.length);
    if (read == -1) {
      return -1;
    }
    this.sample.write(this.chunk, 0, read);
    return 0;
  }

  @Override
  public void seek(long position, long timeUs) {
    this.sample.reset();
    this.sampleTimeUs = timeUs;
  }

  @Override
  public void release() {
    this.sample = null;
  }
}
