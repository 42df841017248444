/*
 * Gives the folder first, then its direct entries one per step, listing the folder only when its
 * entries are first needed.
 */
package unnamed;

import java.io.File;

/**
 * A folder walked top-down: gives the folder itself, then each of its entries.
 */
public final class TopDownDirectoryState extends DirectoryState {
    public boolean rootVisited;
    public File[] files;
    public int index;

    public TopDownDirectoryState(File directory) {
        super(directory);
    }

    @Override
    public File step() {
        if (!rootVisited) {
            rootVisited = true;
            return this.root;
        }
        if (files == null) {
            files = this.root.listFiles();
            // listFiles gave null, so no entries come; files stays null and a later step lists
            // again.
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
