package unnamed;

import java.util.ArrayList;

/**
 * The plan for a run of static layers whose ranges differ: the time slices, and the span from the
 * first slice start to the last slice end (-1 when open). The groups of layer indices sharing a
 * range are not read here, so they are not kept.
 */
public final class TimeSliceSequence {
    public final ArrayList slices;
    public final long start;
    public final long end;

    public TimeSliceSequence(ArrayList groups, ArrayList slices, long start, long end) {
        this.slices = slices;
        this.start = start;
        this.end = end;
    }
}
