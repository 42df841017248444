package unnamed;

import java.util.concurrent.Executor;

/**
 * A task posted for a HardwareBufferFrameProducer, chosen by kind: 9 runs the callback on its
 * executor (a buffer is free again); 10, 12 and 13 report an error to the producer's listener
 * (creating the output failed; close was interrupted; close's release failed or timed out); 11
 * tells the listener the output was created.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((Executor) target).execute((Runnable) payload);
                return;
            case 11:
                ((HardwareBufferFrameProducer) target).listener.onOutputCreated((SurfaceOutput) payload);
                return;
            default:
                ((HardwareBufferFrameProducer) target).listener.onError((Throwable) payload);
                return;
        }
    }
}
