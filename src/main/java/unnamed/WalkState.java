package unnamed;

import java.io.File;

/**
 * One level of a file walk, rooted at root. Each step() gives the next file of this level, or null when
 * the level is done.
 */
public abstract class WalkState {
    public final File root;

    public WalkState(File root) {
        this.root = root;
    }

    public abstract File step();
}
