package unnamed;

/**
 * An item of the SubItem kind.
 */
public class SubItem extends Item {
}
