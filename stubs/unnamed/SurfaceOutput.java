package unnamed;

import android.media.metrics.LogSessionId;

/**
 * Stands for the effect pipeline's surface input that frames are drawn into; its Factory makes
 * one for an output format.
 */
public interface SurfaceOutput {
    interface Factory {
        SurfaceOutput create(FrameFormat outputFormat, LogSessionId logSessionId) throws PipelineException;
    }
}
