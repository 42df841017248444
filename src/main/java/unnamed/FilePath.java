/*
 * Holds one path string, set once at construction and never changed.
 */
package unnamed;

/**
 * A file's path.
 */
public final class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }
}
