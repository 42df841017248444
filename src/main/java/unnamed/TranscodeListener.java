package unnamed;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hears how a transcode to file ended: a failure is stored, and either way the latch is counted
 * down for the thread waiting on it.
 */
public final class TranscodeListener implements VideoTransformer.Listener {
    public final File file;
    public final AtomicReference failure;
    public final CountDownLatch latch;

    public TranscodeListener(File file, VideoRenderer renderer, AtomicReference failure, CountDownLatch latch) {
        this.file = file;
        this.failure = failure;
        this.latch = latch;
    }

    @Override
    public void onCompleted(Composition composition) {
        TaggedLog.info("ProVideoEditor-Renderer", "Transcoded to " + file.getName());
        latch.countDown();
    }

    @Override
    public void onError(Composition composition, Exception exception) {
        TaggedLog.error("ProVideoEditor-Renderer", "Transcoding failed: " + exception.getMessage());
        failure.set(new TranscodeFailure(exception));
        latch.countDown();
    }
}
