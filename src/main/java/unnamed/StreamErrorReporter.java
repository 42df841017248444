package unnamed;

public final class StreamErrorReporter implements Runnable {
    public final int type;

    public final FrameRenderer owner;

    public final String id;

    public final StreamResult result;

    public final Exception error;

    public StreamErrorReporter(FrameRenderer frameRenderer, String id, StreamResult result, Exception error, int type) {
        this.type = type;
        this.owner = frameRenderer;
        this.id = id;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        int type = this.type;
        String str = "CANCELED";
        String str2;
        KeyValue keyValue;
        Object t;
        switch (type) {
            default:
                t = this.owner;
                final String id = this.id;
                final StreamResult result = this.result;
                final Throwable t2 = this.error;
                ((FrameRenderer) t).activeStreams.remove(id);
                if (!result.success) {
                    str = "FRAME_STREAM_ERROR";
                }
                final FrameListener l = ((FrameRenderer) t).listener;
                if (l != null) {
                    keyValue = new KeyValue("id", id);
                    final String message = t2.getMessage();

                    if (message == null) {
                        str2 = "Frame stream failed";
                    } else {
                        str2 = message;
                    }
                    l.send(MapUtils.mapOf(keyValue, new KeyValue("error", str2), new KeyValue("errorCode", str)));
                }
                break;
            case 0:
                t = this.owner;
                final String id2 = this.id;
                final StreamResult result2 = this.result;
                final Throwable t3 = this.error;
                ((FrameRenderer) t).activeStreams.remove(id2);

                if (!result2.success) {
                    str = "THUMBNAIL_ERROR";
                }
                final FrameListener l2 = ((FrameRenderer) t).listener;
                if (l2 != null) {
                    keyValue = new KeyValue("id", id2);
                    final String message2 = t3.getMessage();

                    if (message2 == null) {
                        str2 = "Thumbnail stream failed";
                    } else {
                        str2 = message2;
                    }
                    l2.send(MapUtils.mapOf(keyValue, new KeyValue("error", str2), new KeyValue("errorCode", str)));
                }
                break;
        }
    }
}
