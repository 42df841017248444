package unnamed;

/**
 * Stand-in for the media framework's audio processor: one step of an item's audio chain.
 */
public interface i7 {
}
