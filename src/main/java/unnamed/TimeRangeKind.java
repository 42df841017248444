package unnamed;

/**
 * The plan for a run of layers that no time range shows.
 */
public final class TimeRangeKind {
    public static final TimeRangeKind INSTANCE = new TimeRangeKind();

    private TimeRangeKind() {}
}
