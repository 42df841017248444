package unnamed;

import java.util.ArrayList;

/**
 * The plan for a run of static layers whose ranges differ: the groups of layer indices that share
 * a range, the time slices (each with the indices of the groups that cover it), and the span from
 * the first slice start to the last slice end (-1 when open).
 */
public final class TimeSliceSequence {
    public final ArrayList groups;
    public final ArrayList slices;
    public final long start;
    public final long end;

    public TimeSliceSequence(ArrayList groups, ArrayList slices, long start, long end) {
        this.groups = groups;
        this.slices = slices;
        this.start = start;
        this.end = end;
    }
}
