package unnamed;

/**
 * Stand-in for the serialization library's primitive array serializer base: it is built on the
 * element's serializer and describes the array by the element's name with "Array" appended.
 * Subclasses give the array's size, read one element into a growing builder, make a builder from
 * an array, give an empty array and write the elements.
 */
public abstract class Serializer {
  public final String config;

  protected Serializer(ElementSerializer codec) {
    this.config = codec.name() + "Array";
  }

  public abstract int sizeOf(Object o);

  public abstract void writeElement(ByteReader r, int index, Object o);

  public abstract Object wrapBuffer(Object o);

  public abstract Object newEmpty();

  public abstract void writeAll(ByteWriter w, Object o, int size);
}
