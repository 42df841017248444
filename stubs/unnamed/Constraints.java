package unnamed;

/**
 * Stands for WorkManager's Constraints: what the device must offer before work runs.
 */
public final class Constraints {
    public static final Constraints NONE = new Constraints(false, false);

    /**
     * Only charging and idle are kept here. WorkManager's Constraints also holds network, battery,
     * storage and content-URI needs.
     */
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;

    public Constraints(boolean requiresCharging, boolean requiresDeviceIdle) {
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Constraints && ((Constraints) other).requiresCharging == requiresCharging
                && ((Constraints) other).requiresDeviceIdle == requiresDeviceIdle;
    }

    @Override
    public int hashCode() {
        return (requiresCharging ? 2 : 0) + (requiresDeviceIdle ? 1 : 0);
    }
}
