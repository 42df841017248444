package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A render being run for a caller, who hears its outcome once through result.
 */
public final class RenderJob {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final MethodResult result;

    public RenderJob(MethodResult result) {
        this.result = result;
    }

    // Reports the render as failed, with its error code, message and details.
    public void fail(String code, String message, Object details) {
        result.error(code, message, details);
    }
}
