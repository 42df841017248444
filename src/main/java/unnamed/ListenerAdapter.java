/*
 * BaseAdapter subclass that only passes its MetadataCache owner to the parent.
 */
package unnamed;

public final class ListenerAdapter extends BaseAdapter {
  public ListenerAdapter(MetadataCache owner) {
    super(owner);
  }
}
