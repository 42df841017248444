package unnamed;

/**
 * Reads the drawn time slices through a cache of cacheBytes: sizeOf weighs a cached raster,
 * onEvicted frees one.
 */
public final class SliceReader {
    public final long cacheBytes;
    public final SliceSource source;
    public final MultiFunction sizeOf;
    public final MultiFunction onEvicted;
    public final SliceMapper mapper;

    public SliceReader(long cacheBytes, SliceSource source, MultiFunction sizeOf, MultiFunction onEvicted, SliceMapper mapper) {
        this.cacheBytes = cacheBytes;
        this.source = source;
        this.sizeOf = sizeOf;
        this.onEvicted = onEvicted;
        this.mapper = mapper;
    }
}
