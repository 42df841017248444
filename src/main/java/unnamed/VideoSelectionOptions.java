/*
 * Immutable value holding an optional maximum video length in seconds. Equality, hashing and text
 * all rest on that one field.
 */
package unnamed;

public final class VideoSelectionOptions {
    public final Long maxDurationSeconds;

    public VideoSelectionOptions(final Long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    @Override
    public final boolean equals(final Object other) {
        // Only an exact VideoSelectionOptions can be equal. Null and other classes give false
        // before the identity check.
        if (other == null || !other.getClass().equals(VideoSelectionOptions.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        final VideoSelectionOptions that = (VideoSelectionOptions) other;
        return ByteReader.areEqual(this.maxDurationSeconds, that.maxDurationSeconds);
    }

    @Override
    public int hashCode() {
        // The class's hash seeds the result, so equal objects hash alike within one run, but the
        // value can differ between runs.
        int hash = VideoSelectionOptions.class.hashCode();
        return hash * 31 + CommonUtils.hashCodeNullable(maxDurationSeconds);
    }

    @Override
    public String toString() {
        return "VideoSelectionOptions(maxDurationSeconds=" + maxDurationSeconds + ")";
    }
}
