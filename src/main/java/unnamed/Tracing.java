/*
 * Starts platform trace sections, shortening long names first.
 */
package unnamed;

import android.os.Trace;

import java.util.Objects;

public abstract class Tracing implements AutoCloseable {

    public static void beginTrace(String name) {
        Trace.beginSection(Objects.requireNonNull(truncateTraceName(name)));
    }

    public static String truncateTraceName(String value) {
        // A name of 124 or more chars becomes its first 124 chars plus "...", 127 chars in all.
        if (value.length() < 124) {
            return value;
        } else {
            return value.substring(0, 124).concat("...");
        }
    }
}
