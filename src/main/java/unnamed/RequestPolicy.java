package unnamed;

/**
 * A request policy; DEFAULT is the one a RequestConfig.Builder starts with.
 */
public final class RequestPolicy {
    public static final RequestPolicy DEFAULT = new RequestPolicy();
}
