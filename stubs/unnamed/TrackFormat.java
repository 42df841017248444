package unnamed;

/**
 * Stands for the media framework's track Format; only the colour info is kept.
 */
public final class TrackFormat {
    public final ColorInfo colorInfo;

    public TrackFormat(Builder builder) {
        this.colorInfo = builder.colorInfo;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.colorInfo = colorInfo;
        return builder;
    }

    public static final class Builder {
        public ColorInfo colorInfo;
    }
}
