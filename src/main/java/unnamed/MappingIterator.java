package unnamed;

import java.util.Iterator;

/**
 * Applies config.c's transform to each source element lazily, as next is called.
 */
public final class MappingIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final Iterator source;
    public final ww config;

    public MappingIterator(ww config) {
        super();
        this.config = config;
        this.source = ((ReminderSequence)config.b).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        return ((DepthKey)config.c).apply(this.source.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
