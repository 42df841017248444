package unnamed;

/**
 * Reads the drawn time slices through a cache of cacheBytes: sizeOf weighs a cached raster,
 * onEvicted frees one. Slices are not read here, so none of it is kept.
 */
public final class SliceReader {
    public SliceReader(long cacheBytes, SliceSource source, MultiFunction sizeOf, MultiFunction onEvicted, SliceMapper mapper) {
    }
}
