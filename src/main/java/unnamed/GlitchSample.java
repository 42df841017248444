package unnamed;

/**
 * One glitch band: its horizontal shift in pixels and whether it shows frameB.
 */
public final class GlitchSample {
    public final int shift;
    public final boolean showSecond;

    public GlitchSample(int shift, boolean showSecond) {
        this.shift = shift;
        this.showSecond = showSecond;
    }
}
