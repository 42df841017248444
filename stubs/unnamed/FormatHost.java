package unnamed;

/**
 * Stands for the effect pipeline's format negotiation: a Resolver picks the output format for an
 * input format.
 */
public final class FormatHost {
    private FormatHost() {}

    public interface Resolver {
        FrameFormat resolveFormat(FrameFormat inputFormat);
    }
}
