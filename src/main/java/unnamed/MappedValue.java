package unnamed;

/**
 * A value a Mapper gives.
 */
public class MappedValue {
}
