package unnamed;

/**
 * An item; some items are SubItems.
 */
public class Item {
}
