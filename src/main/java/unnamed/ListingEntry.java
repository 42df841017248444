package unnamed;

import java.util.zip.ZipEntry;

/**
 * An archive entry with the name it is listed under.
 */
public final class ListingEntry {
    public final String name;
    public final ZipEntry entry;

    public ListingEntry(String name, ZipEntry entry) {
        this.name = name;
        this.entry = entry;
    }
}
