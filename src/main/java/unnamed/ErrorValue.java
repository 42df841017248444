/*
 * Holds a value that failed a check, its message and a kind that decides how resolve reacts. The
 * exception that resolve may throw is built once, in the constructor, with its stack trace
 * trimmed.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ErrorValue extends SpecificationComputer {
    public final Object value;
    public final String label;
    public final int kind; // !=0
    public final WindowStrictModeException trace;

    /**
     * Kind 0 is rejected with a NullPointerException from throw null, before any field is stored.
     */
    public ErrorValue(Object value, String message, WindowLogger logger, int kind) {
        super(0);
        if (kind == 0) {
            throw null;
        }

        this.value = value;
        this.label = message;
        this.kind = kind;
        WindowStrictModeException e = new WindowStrictModeException(message + " value: " + value);
        StackTraceElement[] stackTrace = e.getStackTrace();
        stackTrace.getClass();
        // The first two frames are dropped, the first being this constructor. A 10-frame trace
        // keeps its last 8, and a trace of fewer than 3 frames keeps none.
        int count = stackTrace.length - 2;
        if (count < 0) {
            count = 0;
        }

        if (count < 0) {
            Errors.throwIllegalArgument(ObjectUtil.numberMessage(count, "Requested element count ", " is less than zero."));
            throw null;
        }

        // Keep only the last `count` stack frames
        Collection kept;
        if (count == 0) {
            kept = Collections.emptyList();
        } else {
            int length = stackTrace.length;
            if (count >= length) {
                kept = ListUtils.listOf(stackTrace);
            } else if (count == 1) {
                kept = CollectionsKt.listOf(stackTrace[length - 1]);
            } else {
                ArraysKt.copyOfRangeToIndexCheck(length, stackTrace.length);
                Object[] tail = Arrays.copyOfRange(stackTrace, length - count, length);
                kept = Arrays.asList(tail);
            }
        }

        // The trimmed trace is set once, so every throw from resolve points to where this value
        // was created, not to where resolve ran.
        e.setStackTrace((StackTraceElement[]) kept.toArray(new StackTraceElement[0]));
        this.trace = e;
    }

    @Override
    public final SpecificationComputer copyWith(String label, Function1 condition) {
        // Returns this unchanged and ignores both arguments, so further chained checks keep this
        // error.
        return this;
    }

    @Override
    public final Object resolve() {
        // Ordinal 0 throws the stored exception, 1 logs the label and value under tag "as1" and
        // returns null, and 2 returns null.
        switch (ObjectUtil.ordinalOf(this.kind)) {
            case 0:
                throw this.trace;
            case 1:
                Log.d("as1", this.label + " value: " + this.value);
                return null;
            case 2:
                return null;
            default:
                Errors.unreachable();
                return null;
        }
    }
}
