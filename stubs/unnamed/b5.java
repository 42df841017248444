package unnamed;

/**
 * Stand-in for the media framework's codec selector.
 */
public class b5 {
}
