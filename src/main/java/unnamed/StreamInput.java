/*
 * Declares a byte-input contract on top of ByteReader with a read position and a separate peek
 * position. It offers read, skip and peek operations in fixed-length and count-returning forms.
 * Several methods take an allowEndOfInput flag and return a boolean.
 */
package unnamed;

public abstract interface StreamInput extends ByteReader {
  public abstract void advancePeek(int length);
  public abstract boolean advancePeekAllowEnd(int length, boolean allowEndOfInput);
  public abstract int readBytes(byte[] buffer, int offset, int length);
  public abstract boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput);
  public abstract void resetPeekPosition();
  public abstract void skipFully(int length);
  public abstract boolean skipAllowEnd(int length, boolean allowEndOfInput);
  public abstract long getPosition();
  public abstract long getPeekPosition();
  public abstract long getLength();
  public abstract void peekFully(byte[] buffer, int offset, int length);
  public abstract boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput);
  public abstract int skipBytes(int length);
  public abstract void readFully(byte[] buffer, int offset, int length);
}
