package unnamed;

import java.io.File;

/**
 * A folder walked top-down: gives the folder itself, then each of its entries.
 */
public final class r50 extends o50 {
    public boolean rootVisited;
    public File[] files;
    public int index;

    public r50(File directory) {
        super(directory);
    }

    @Override
    public File a() {
        if (!rootVisited) {
            rootVisited = true;
            return this.a;
        }
        if (files == null) {
            files = this.a.listFiles();
            if (files == null) {
                return null;
            }
        }
        if (index < files.length) {
            return files[index++];
        }
        return null;
    }
}
