/*
 * Reports a failed stream to the owning renderer's listener. It first drops the stream id from the
 * owner's active streams, then, if a listener is set, sends a map of id, error text and errorCode.
 * Type 0 reports thumbnail streams and any other type reports frame streams; the two differ only
 * in error code and fallback text.
 */
package unnamed;

public final class StreamErrorReporter implements Runnable {
    public final int type;

    public final FrameRenderer owner;

    public final String id;

    public final StreamResult result;

    public final Exception error;

    public StreamErrorReporter(FrameRenderer owner, String id, StreamResult result, Exception error, int type) {
        this.type = type;
        this.owner = owner;
        this.id = id;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        // CANCELED is kept when the result reports success; a failed result swaps in the code for
        // the stream type.
        String errorCode = "CANCELED";
        String errorText;
        KeyValue idEntry;
        FrameRenderer owner;
        switch (this.type) {
            default:
                owner = this.owner;
                final String id = this.id;
                final StreamResult result = this.result;
                final Throwable error = this.error;
                // Removal comes before the listener check, so the id is freed even when no
                // listener is set.
                owner.activeStreams.remove(id);
                if (!result.success) {
                    errorCode = "FRAME_STREAM_ERROR";
                }
                final FrameListener listener = owner.listener;
                if (listener != null) {
                    idEntry = new KeyValue("id", id);
                    final String message = error.getMessage();

                    // A null exception message falls back to fixed text, so the map sent here
                    // always carries a non-null error string.
                    if (message == null) {
                        errorText = "Frame stream failed";
                    } else {
                        errorText = message;
                    }
                    listener.send(MapUtils.mapOf(idEntry, new KeyValue("error", errorText), new KeyValue("errorCode", errorCode)));
                }
                break;
            // Mirrors the default branch with thumbnail wording.
            case 0:
                owner = this.owner;
                final String id2 = this.id;
                final StreamResult result2 = this.result;
                final Throwable error2 = this.error;
                owner.activeStreams.remove(id2);

                if (!result2.success) {
                    errorCode = "THUMBNAIL_ERROR";
                }
                final FrameListener listener2 = owner.listener;
                if (listener2 != null) {
                    idEntry = new KeyValue("id", id2);
                    final String message2 = error2.getMessage();

                    if (message2 == null) {
                        errorText = "Thumbnail stream failed";
                    } else {
                        errorText = message2;
                    }
                    listener2.send(MapUtils.mapOf(idEntry, new KeyValue("error", errorText), new KeyValue("errorCode", errorCode)));
                }
                break;
        }
    }
}
