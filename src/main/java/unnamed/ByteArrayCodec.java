/*
 * Converts byte arrays to and from a generic serializer's element model. A plain byte[] is
 * measured by its length and emitted byte by byte, each preceded by the config and its index. A
 * growable buffer is filled one byte at a time from a ByteReader.
 */
package unnamed;

public final class ByteArrayCodec extends Serializer {
  public static final ByteArrayCodec INSTANCE = new ByteArrayCodec(ByteSerializer.INSTANCE);

  public ByteArrayCodec(ElementSerializer codec) {
    super(codec);
  }

  @Override
  public int sizeOf(Object o) {
    byte[] bytes = (byte[]) o;
    // Null input throws NullPointerException rather than reporting a size of zero.
    if (bytes != null) {
      return bytes.length;
    }
    throw new NullPointerException();
  }

  @Override
  public void writeElement(ByteReader reader, int index, Object o) {
    GrowableByteArray dest = (GrowableByteArray) o;
    if (dest != null) {
      byte value = reader.readByte();
      // Runs before the buffer is indexed at count; the post-increment below stores at the old
      // count, so count 3 writes index 3 and leaves count 4.
      Checks.ensureRoom(dest);
      byte[] elements = dest.buffer;
      int size = dest.count++;
      elements[size] = value;
    } else {
      throw new NullPointerException();
    }
  }

  @Override
  public Object wrapBuffer(Object o) {
    byte[] bytes = (byte[]) o;
    if (bytes != null) {
      GrowableByteArray block = new GrowableByteArray();
      // The given array becomes the buffer itself and count equals its length, so every existing
      // byte counts as already written.
      block.buffer = bytes;
      block.count = bytes.length;
      block.ensureCapacity(10);
      return block;
    } else {
      throw new NullPointerException();
    }
  }

  @Override
  public Object newEmpty() {
    return new byte[0];
  }

  @Override
  public void writeAll(ByteWriter writer, Object o, int size) {
    byte[] bytes = (byte[]) o;
    if (writer != null) {
      if (bytes == null) {
        throw new NullPointerException();
      }
      // Only the first size bytes are written; a size above the array length throws
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < size; i++) {
        byte value = bytes[i];
        writer.writeConfig(this.config, i);
        writer.writeByte(value);
      }
    } else {
      throw new NullPointerException();
    }
  }
}
