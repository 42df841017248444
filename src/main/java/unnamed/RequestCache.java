package unnamed;

/**
 * A cache a RequestConfig may name.
 */
public class RequestCache {
}
