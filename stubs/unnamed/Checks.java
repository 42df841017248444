package unnamed;

/**
 * Stand-in for the serialization library's primitive array builder base: a buffer that grows to
 * a required capacity, reports how many elements it holds and builds the final array.
 */
public abstract class Checks {
  public abstract Object toByteArray();

  public abstract void ensureCapacity(int required);

  public abstract int size();

  // The builder's default required capacity: room for one more element.
  public static void ensureRoom(Checks builder) {
    builder.ensureCapacity(builder.size() + 1);
  }
}
