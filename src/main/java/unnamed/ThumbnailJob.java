package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The body that startThumbnailTask launches. Every timestamp whose frame has not been delivered
 * yet is extracted; each result goes on with its indices and the share delivered so far. A
 * cancellation ends the job quietly and is recorded in wasCanceled; isComplete is set however the
 * job ends.
 */
public final class ThumbnailJob implements Function2 {
    public final ThumbnailRequest params;
    public final ThumbnailExtractor extractor;
    public final TripleConsumer onThumbnailGenerated;
    public final AtomicBoolean isComplete;
    public final AtomicBoolean wasCanceled;
    public final Function0 isCanceled;

    public ThumbnailJob(ThumbnailRequest params, ThumbnailExtractor extractor, TripleConsumer onThumbnailGenerated, AtomicBoolean isComplete, AtomicBoolean wasCanceled, Function0 isCanceled, Function1 onComplete, Object continuation) {
        this.params = params;
        this.extractor = extractor;
        this.onThumbnailGenerated = onThumbnailGenerated;
        this.isComplete = isComplete;
        this.wasCanceled = wasCanceled;
        this.isCanceled = isCanceled;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Written under its own monitor, the lock indicesOfFalse holds while it scans.
        final boolean[] delivered = new boolean[this.params.timestamps.size()];
        try {
            ArrayList validFrameIndices = ThumbnailExtractor.indicesOfFalse(delivered);
            this.extractor.generateThumbnails(this.params, validFrameIndices, this.isCanceled, (ids, bytes) -> {
                int done = 0;
                synchronized (delivered) {
                    for (Object id : (List) ids) {
                        delivered[((Number) id).intValue()] = true;
                    }
                    for (boolean flag : delivered) {
                        if (flag) {
                            ++done;
                        }
                    }
                }
                return this.onThumbnailGenerated.accept(ids, bytes, (double) done / delivered.length);
            });
        } catch (CancellationException e) {
            this.wasCanceled.set(true);
        } finally {
            this.isComplete.set(true);
        }
        return Unit.INSTANCE;
    }
}
