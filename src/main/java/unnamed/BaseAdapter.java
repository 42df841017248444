package unnamed;

/**
 * An adapter bound to the MetadataCache that owns it.
 */
public abstract class BaseAdapter {
    public final MetadataCache owner;

    public BaseAdapter(MetadataCache owner) {
        this.owner = owner;
    }
}
