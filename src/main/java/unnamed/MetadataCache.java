package unnamed;

/**
 * Owns the adapters made for it.
 */
public class MetadataCache {
}
