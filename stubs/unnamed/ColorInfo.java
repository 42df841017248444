package unnamed;

/**
 * Stands for the media framework's ColorInfo; only the colour transfer is kept. Transfer values
 * follow the framework: 2 sRGB, 3 SDR, 6 ST 2084 (PQ), 7 HLG.
 */
public final class ColorInfo {
    public final int colorTransfer;

    ColorInfo(Builder builder) {
        this.colorTransfer = builder.colorTransfer;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.colorTransfer = colorTransfer;
        return builder;
    }

    /** Whether the transfer is an HDR one (PQ or HLG). */
    public static boolean isTransferHdr(ColorInfo colorInfo) {
        return colorInfo != null && (colorInfo.colorTransfer == 6 || colorInfo.colorTransfer == 7);
    }

    public static final class Builder {
        /** The framework's "unset" value. */
        public int colorTransfer = -1;

        public ColorInfo build() {
            return new ColorInfo(this);
        }
    }
}
