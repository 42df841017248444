package unnamed;

/**
 * The value a Metric shows.
 */
public class q41 {
}
