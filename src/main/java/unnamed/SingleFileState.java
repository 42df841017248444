package unnamed;

import java.io.File;

/**
 * A walk started at a single file: gives that file once.
 */
public final class SingleFileState extends WalkState {
    public boolean visited;

    public SingleFileState(File file) {
        super(file);
    }

    @Override
    public File step() {
        if (visited) {
            return null;
        }
        visited = true;
        return this.root;
    }
}
