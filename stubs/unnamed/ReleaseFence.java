package unnamed;

/**
 * Stands for android.hardware.SyncFence: a fence that stays valid until released.
 */
public final class ReleaseFence {
    private boolean valid = true;

    public synchronized boolean isValid() {
        return valid;
    }

    public synchronized void release() {
        valid = false;
    }
}
