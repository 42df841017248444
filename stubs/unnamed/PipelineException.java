package unnamed;

/**
 * Stands for the effect pipeline's VideoFrameProcessingException.
 */
public final class PipelineException extends Exception {
    public PipelineException(String message) {
        super(message);
    }
}
