package unnamed;

import java.util.ArrayList;

/**
 * A piece of the timeline, from start up to but not including end, with the indices of the
 * ranges that cover it.
 */
public final class TimeSlice {
    public final long start;
    public final long end;
    public final ArrayList ranges;

    public TimeSlice(long start, long end, ArrayList ranges) {
        this.start = start;
        this.end = end;
        this.ranges = ranges;
    }
}
