package unnamed;

/**
 * Stand-in for Room's journal modes.
 */
public enum JournalMode {
    TRUNCATE,
    WRITE_AHEAD_LOGGING
}
