package unnamed;

import java.util.regex.Pattern;

/**
 * Stand-in for the media framework's gapless playback info holder: GAPLESS_COMMENT_PATTERN
 * reads the encoder delay and padding from an iTunSMPB comment.
 */
public final class GaplessInfoHolder {
    public static final Pattern GAPLESS_COMMENT_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

    private GaplessInfoHolder() {}
}
