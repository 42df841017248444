package unnamed;

import android.hardware.HardwareBuffer;

/**
 * Stands for the effect pipeline's hardware-buffer frame: a buffer, the fd of the fence to wait
 * for before reading it (-1 for none) and its format.
 */
public final class HardwareBufferFrame {
    public final HardwareBuffer hardwareBuffer;
    public final long syncFenceFd;
    public final FrameFormat format;

    public HardwareBufferFrame(Builder builder) {
        this.hardwareBuffer = builder.hardwareBuffer;
        this.syncFenceFd = builder.syncFenceFd;
        this.format = builder.format;
    }

    public static final class Builder {
        public final HardwareBuffer hardwareBuffer;
        public long syncFenceFd = -1;
        public FrameFormat format;

        public Builder(HardwareBuffer hardwareBuffer) {
            this.hardwareBuffer = hardwareBuffer;
        }
    }
}
