package unnamed;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns the frame streams: their events run on the handler and go to the current listener.
 * Streams that are running are kept by id.
 */
public final class FrameRenderer {
    public final Handler handler;
    public volatile FrameListener listener;
    public final Map activeStreams = new ConcurrentHashMap();

    public FrameRenderer(Handler handler) {
        this.handler = handler;
    }
}
