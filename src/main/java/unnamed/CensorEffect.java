package unnamed;

/**
 * Hides what lies beneath a mask, in a mode at a strength.
 */
public final class CensorEffect {
    public final String mode;
    public final double strength;

    public CensorEffect(String mode, double strength) {
        this.mode = mode;
        this.strength = strength;
    }
}
