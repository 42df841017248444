package unnamed;

import java.io.File;

/**
 * A folder walked bottom-up: gives each of its entries, then the folder itself.
 */
public final class p50 extends o50 {
    public boolean rootVisited;
    public File[] files;
    public int index;

    public p50(File directory) {
        super(directory);
    }

    @Override
    public File a() {
        if (files == null) {
            files = this.a.listFiles();
            if (files == null) {
                files = new File[0];
            }
        }
        if (index < files.length) {
            return files[index++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return this.a;
        }
        return null;
    }
}
