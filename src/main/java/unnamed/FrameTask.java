package unnamed;

import java.util.List;

/**
 * Runs on the renderer's handler: sends one encoded frame of an input, with the image ids it
 * stands for and the progress, to the current listener. With no listener nothing is sent.
 */
public final class FrameTask implements Runnable {
    public final FrameRenderer owner;
    public final String inputId;
    public final List imageIds;
    public final byte[] bytes;
    public final double progress;

    public FrameTask(FrameRenderer owner, String inputId, List imageIds, byte[] bytes, double progress) {
        this.owner = owner;
        this.inputId = inputId;
        this.imageIds = imageIds;
        this.bytes = bytes;
        this.progress = progress;
    }

    @Override
    public final void run() {
        FrameListener listener = this.owner.listener;
        if (listener != null) {
            listener.send(
                MapUtils.mapOf(
                    new KeyValue("id", this.inputId),
                    new KeyValue("imageIds", this.imageIds),
                    new KeyValue("bytes", this.bytes),
                    new KeyValue("progress", this.progress)));
        }
    }
}
