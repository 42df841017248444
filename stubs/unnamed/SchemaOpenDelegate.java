package unnamed;

/**
 * Stand-in for Room's open delegate: the schema version a database is created at.
 */
public class SchemaOpenDelegate {
    public final int version;

    public SchemaOpenDelegate(int version) {
        this.version = version;
    }
}
