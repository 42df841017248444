package unnamed;

import android.os.Handler;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the frame streams: their events run on the handler and go to the current listener.
 * Streams that are running are kept by id, each with the flag that stops it.
 */
public final class FrameRenderer {
    public final Handler handler;
    public volatile FrameListener listener;
    public final Map activeStreams = new ConcurrentHashMap();

    public FrameRenderer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts stream id: "luma" and "rgb" give raw frames, resized to the first one and sent as
     * frame events; any other format gives encoded thumbnails. A failure or a stop ends it with an
     * error event.
     */
    public final void startStream(ThumbnailExtractor extractor, String id, ThumbnailRequest request) {
        AtomicBoolean stopped = new AtomicBoolean();
        this.activeStreams.put(id, stopped);
        boolean raw = request.format.equals("luma") || request.format.equals("rgb");
        FrameSink sink = (item, width, height, data, progress) ->
                this.handler.post(new FrameReadyNotifier(this, id, ((Number) item).longValue(), width, height, data, progress));
        TripleConsumer onFrame = raw
                ? new FrameAssembler(0, new FrameBuffer(new FrameResizer(new SizeCache(), request.timestamps, sink)),
                        new StreamConfig(StreamConfig.Format.valueOf(request.format.toUpperCase(Locale.ROOT))))
                : new FrameAssembler(1, this, id);
        extractor.startThumbnailTask(request, onFrame, stopped::get, error -> {
            if (error == null) {
                this.activeStreams.remove(id);
            } else {
                this.handler.post(new StreamErrorReporter(this, id, new StreamResult(error instanceof CancellationException), (Exception) error, raw ? 1 : 0));
            }
            return null;
        });
    }

    /** Stops stream id at its next frame. */
    public final void stopStream(String id) {
        AtomicBoolean stopped = (AtomicBoolean) this.activeStreams.get(id);
        if (stopped != null) {
            stopped.set(true);
        }
    }
}
