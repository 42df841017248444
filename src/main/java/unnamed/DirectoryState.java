package unnamed;

import java.io.File;

/**
 * A folder's level of a file walk.
 */
public abstract class DirectoryState extends WalkState {
    public DirectoryState(File directory) {
        super(directory);
    }
}
