package unnamed;

/**
 * The order of a file walk: a folder before its contents, or after them.
 */
public enum w50 {
    TOP_DOWN,
    BOTTOM_UP
}
