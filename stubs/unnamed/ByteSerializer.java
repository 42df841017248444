package unnamed;

/**
 * Stand-in for the serialization library's serializer of one byte.
 */
public final class ByteSerializer implements ElementSerializer {
  public static final ByteSerializer INSTANCE = new ByteSerializer();

  private ByteSerializer() {}

  @Override
  public String name() {
    return "kotlin.Byte";
  }
}
