package unnamed;

/**
 * Stand-in for the serialization library's serializer of a single primitive, known by its name.
 */
public interface ElementSerializer {
  String name();
}
