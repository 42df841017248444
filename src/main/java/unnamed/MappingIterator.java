/*
 * Wraps the iterator of the Sequence in config.source and passes each element through the
 * Function1 in config.mode, caching nothing.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Applies config.mode's transform to each source element lazily, as next is called.
 */
public final class MappingIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final Iterator source;
    public final LazySequence config;

    public MappingIterator(LazySequence config) {
        super();
        this.config = config;
        // The source iterator is taken once, at construction, so the sequence is traversed only
        // through this iterator.
        this.source = ((Sequence)config.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        // Exceptions from the source or the transform reach the caller unchanged.
        return ((Function1)config.mode).invoke(this.source.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
