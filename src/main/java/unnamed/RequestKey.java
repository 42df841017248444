package unnamed;

/**
 * The key a RequestConfig is made for.
 */
public class RequestKey {
}
