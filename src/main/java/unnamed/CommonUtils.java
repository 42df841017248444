package unnamed;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.UninitializedPropertyAccessException;

/**
 * Small helpers shared by several classes.
 */
public final class CommonUtils {
    private CommonUtils() {}

    // Waits for the future's value through interrupts, then restores the interrupt flag.
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // The shape mask described by a map value, or null when the value is not a map.
    public static ShapeMask getShapeMask(Object raw) {
        return raw instanceof Map ? new ShapeMask((Map) raw) : null;
    }

    // Fails for a late-initialised property that was read before it was set.
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    // The value's hash, 0 for null.
    public static int hashCodeNullable(Object value) {
        return Objects.hashCode(value);
    }
}
