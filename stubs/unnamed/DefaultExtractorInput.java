package unnamed;

import java.io.EOFException;
import java.util.Arrays;

/**
 * Stand-in for the media framework's default extractor input: reads an opened data source from
 * a given position and keeps the bytes peeked ahead in a buffer, so they are read from there
 * before the source is read again. Running out of data where it is not allowed throws
 * EOFException.
 */
public final class DefaultExtractorInput implements StreamInput {
  private final AbstractDataSource source;
  private final long length;
  private long position;
  private byte[] peekBuffer = new byte[65536];
  // The peek position within the peek buffer; callers clear it to rewind peeking.
  public int peekBufferPosition;
  private int peekLength;
  private final byte[] scratch = new byte[4096];

  public DefaultExtractorInput(AbstractDataSource source, long position, long length) {
    this.source = source;
    this.position = position;
    this.length = length;
  }

  @Override
  public byte readByte() {
    byte[] one = new byte[1];
    readFully(one, 0, 1);
    return one[0];
  }

  @Override
  public int readBytes(byte[] buffer, int offset, int length) {
    int read = readFromPeek(buffer, offset, length);
    if (read == 0) {
      read = readFromSource(buffer, offset, length, 0, true);
    }
    commitRead(read);
    return read;
  }

  @Override
  public boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
    int read = readFromPeek(buffer, offset, length);
    while (read < length && read != -1) {
      read = readFromSource(buffer, offset, length, read, allowEndOfInput);
    }
    commitRead(read);
    return read != -1;
  }

  @Override
  public void readFully(byte[] buffer, int offset, int length) {
    readFullyOrEnd(buffer, offset, length, false);
  }

  @Override
  public int skipBytes(int length) {
    int skipped = skipFromPeek(length);
    if (skipped == 0) {
      skipped = readFromSource(this.scratch, 0, Math.min(length, this.scratch.length), 0, true);
    }
    commitRead(skipped);
    return skipped;
  }

  @Override
  public boolean skipAllowEnd(int length, boolean allowEndOfInput) {
    int skipped = skipFromPeek(length);
    while (skipped < length && skipped != -1) {
      int chunk = Math.min(length - skipped, this.scratch.length);
      int read = readFromSource(this.scratch, 0, chunk, 0, allowEndOfInput && skipped == 0);
      skipped = read == -1 ? -1 : skipped + read;
    }
    commitRead(skipped);
    return skipped != -1;
  }

  @Override
  public void skipFully(int length) {
    skipAllowEnd(length, false);
  }

  @Override
  public boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
    if (!advancePeekAllowEnd(length, allowEndOfInput)) {
      return false;
    }
    System.arraycopy(this.peekBuffer, this.peekBufferPosition - length, buffer, offset, length);
    return true;
  }

  @Override
  public void peekFully(byte[] buffer, int offset, int length) {
    peekFullyOrEnd(buffer, offset, length, false);
  }

  @Override
  public boolean advancePeekAllowEnd(int length, boolean allowEndOfInput) {
    int required = this.peekBufferPosition + length;
    if (required > this.peekBuffer.length) {
      // The framework's input grows this buffer to double its size, bounded to between 64 KiB and
      // 512 KiB free past the required length, and shrinks it again once consumed; this stub
      // doubles or fits the required length and never shrinks it.
      this.peekBuffer = Arrays.copyOf(this.peekBuffer, Math.max(required, this.peekBuffer.length * 2));
    }
    int peeked = Math.min(this.peekLength - this.peekBufferPosition, length);
    while (peeked < length) {
      peeked = readFromSource(this.peekBuffer, this.peekBufferPosition, length, peeked, allowEndOfInput);
      if (peeked == -1) {
        return false;
      }
      this.peekLength = Math.max(this.peekLength, this.peekBufferPosition + peeked);
    }
    this.peekBufferPosition += length;
    return true;
  }

  @Override
  public void advancePeek(int length) {
    advancePeekAllowEnd(length, false);
  }

  @Override
  public void resetPeekPosition() {
    this.peekBufferPosition = 0;
  }

  @Override
  public long getPeekPosition() {
    return this.position + this.peekBufferPosition;
  }

  @Override
  public long getPosition() {
    return this.position;
  }

  @Override
  public long getLength() {
    return this.length;
  }

  private int readFromPeek(byte[] target, int offset, int length) {
    int count = Math.min(this.peekLength, length);
    System.arraycopy(this.peekBuffer, 0, target, offset, count);
    consumePeek(count);
    return count;
  }

  private int skipFromPeek(int length) {
    int count = Math.min(this.peekLength, length);
    consumePeek(count);
    return count;
  }

  private void consumePeek(int count) {
    if (count == 0) {
      return;
    }
    this.peekLength -= count;
    this.peekBufferPosition = 0;
    System.arraycopy(this.peekBuffer, count, this.peekBuffer, 0, this.peekLength);
  }

  // Reads into target[offset + alreadyRead, offset + length) and returns the new total, or -1
  // when the source has ended before anything was read and an end is allowed there.
  private int readFromSource(byte[] target, int offset, int length, int alreadyRead, boolean allowEndOfInput) {
    // Unlike the media framework's input, which throws InterruptedIOException when its thread has
    // been interrupted before each read from the source, this stub never checks for interruption.
    int read = this.source.read(target, offset + alreadyRead, length - alreadyRead);
    if (read == -1) {
      if (alreadyRead == 0 && allowEndOfInput) {
        return -1;
      }
      throw DefaultExtractorInput.<RuntimeException>sneakyThrow(new EOFException());
    }
    return alreadyRead + read;
  }

  private void commitRead(int count) {
    if (count != -1) {
      this.position += count;
    }
  }

  // StreamInput declares no checked exceptions; the framework's input throws them unchecked.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
