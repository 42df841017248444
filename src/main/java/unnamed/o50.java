package unnamed;

import java.io.File;

/**
 * A folder's level of a file walk.
 */
public abstract class o50 extends t50 {
    public o50(File directory) {
        super(directory);
    }
}
