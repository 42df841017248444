package unnamed;

public final class ByteArrayCodec extends Serializer {
  public static final ByteArrayCodec INSTANCE = new ByteArrayCodec(ByteSerializer.INSTANCE);

  public ByteArrayCodec(ElementSerializer codec) {
    super(codec);
  }

  @Override
  public int sizeOf(Object o) {
    byte[] v = (byte[]) o;
    if (v != null) {
      return v.length;
    }
    NullPointerException exception = new NullPointerException();
    throw exception;
  }

  @Override
  public void writeElement(ByteReader r, int index, Object o) {
    GrowableByteArray dest = (GrowableByteArray) o;
    if (dest != null) {
      byte v = r.readByte();
      // Room is ensured before the post-incremented count is used as the write index.
      Checks.ensureRoom(dest);
      byte[] elements = dest.buffer;
      int size = dest.count++;
      elements[size] = v;
    } else {
      NullPointerException exception = new NullPointerException();
      throw exception;
    }
  }

  @Override
  public Object wrapBuffer(Object o) {
    byte[] b = (byte[]) o;
    if (b != null) {
      GrowableByteArray block = new GrowableByteArray();
      // The block starts from the given array, with count equal to its full length.
      block.buffer = b;
      block.count = b.length;
      block.ensureCapacity(10);
      return block;
    } else {
      NullPointerException exception = new NullPointerException();
      throw exception;
    }
  }

  @Override
  public Object newEmpty() {
    return new byte[0];
  }

  @Override
  public void writeAll(ByteWriter w, Object o, int size) {
    byte[] v = (byte[]) o;
    if (w != null) {
      if (v == null) {
        NullPointerException exception = new NullPointerException();
        throw exception;
      }
      // Writes the first size bytes, each preceded by this codec's config and its index. A size
      // larger than the array throws.
      for (int i = 0; i < size; i++) {
        byte value = v[i];
        w.writeConfig(this.config, i);
        w.writeByte(value);
      }
    } else {
      NullPointerException exception = new NullPointerException();
      throw exception;
    }
  }
}
