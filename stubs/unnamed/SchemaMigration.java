package unnamed;

/**
 * Stand-in for Room's Migration: the schema versions it leads from and to.
 */
public class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }
}
