package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the drawn time slices through a cache of cacheBytes: sizeOf weighs a cached raster, and
 * when the cache is over its size the least recently read rasters leave it and onEvicted frees
 * them. A slice where no layer draws reads as the mapper's blank raster.
 */
public final class SliceReader {
    public final long cacheBytes;
    public final SliceSource source;
    public final MultiFunction sizeOf;
    public final MultiFunction onEvicted;
    public final SliceMapper mapper;
    private final LinkedHashMap cache = new LinkedHashMap(16, 0.75f, true);
    private long cachedBytes;

    public SliceReader(long cacheBytes, SliceSource source, MultiFunction sizeOf, MultiFunction onEvicted, SliceMapper mapper) {
        this.cacheBytes = cacheBytes;
        this.source = source;
        this.sizeOf = sizeOf;
        this.onEvicted = onEvicted;
        this.mapper = mapper;
    }

    public synchronized TransformedBitmap read(int index) {
        TransformedBitmap slice = (TransformedBitmap) cache.get(index);
        if (slice == null) {
            slice = source.draw(index);
            if (slice == null) {
                slice = mapper.blank();
            }
            cache.put(index, slice);
            cachedBytes += ((Number) sizeOf.invoke(slice)).longValue();
            // The slice just read is the most recent, so it stays.
            for (Iterator entries = cache.entrySet().iterator(); cachedBytes > cacheBytes && cache.size() > 1; ) {
                Object evicted = ((Map.Entry) entries.next()).getValue();
                entries.remove();
                cachedBytes -= ((Number) sizeOf.invoke(evicted)).longValue();
                onEvicted.invoke(evicted);
            }
        }
        return slice;
    }
}
