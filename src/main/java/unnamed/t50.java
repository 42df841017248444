package unnamed;

import java.io.File;

/**
 * One level of a file walk, rooted at a. Each a() gives the next file of this level, or null when
 * the level is done.
 */
public abstract class t50 {
    public final File a;

    public t50(File root) {
        this.a = root;
    }

    public abstract File a();
}
