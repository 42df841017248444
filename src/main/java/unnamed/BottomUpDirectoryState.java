/*
 * Lists the folder on the first step, then hands out its entries one per call, then the folder
 * itself once, then null.
 */
package unnamed;

import java.io.File;

/**
 * A folder walked bottom-up: gives each of its entries, then the folder itself.
 */
public final class BottomUpDirectoryState extends DirectoryState {
    public boolean rootVisited;
    public File[] files;
    public int index;

    public BottomUpDirectoryState(File directory) {
        super(directory);
    }

    @Override
    public File step() {
        if (files == null) {
            files = this.root.listFiles();
            // An unlistable folder counts as empty, so only the folder itself comes out.
            if (files == null) {
                files = new File[0];
            }
        }
        if (index < files.length) {
            return files[index++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return this.root;
        }
        return null;
    }
}
