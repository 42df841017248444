package unnamed;

import java.util.regex.Pattern;

/**
 * Stand-in for the media framework's gapless playback info holder: c reads the encoder delay and
 * padding from an iTunSMPB comment.
 */
public final class he0 {
    public static final Pattern c = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

    private he0() {}
}
