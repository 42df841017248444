package unnamed;

/**
 * The value a Metric shows.
 */
public class MetricValue {
}
