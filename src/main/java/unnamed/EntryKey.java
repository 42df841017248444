package unnamed;

/**
 * The named key of a map entry.
 */
public final class EntryKey {
    public final String name;

    public EntryKey(String name) {
        this.name = name;
    }
}
