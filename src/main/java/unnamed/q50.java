package unnamed;

import java.io.File;

/**
 * A walk started at a single file: gives that file once.
 */
public final class q50 extends t50 {
    public boolean visited;

    public q50(File file) {
        super(file);
    }

    @Override
    public File a() {
        if (visited) {
            return null;
        }
        visited = true;
        return this.a;
    }
}
