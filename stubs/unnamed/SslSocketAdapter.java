package unnamed;

/**
 * Stand-in for the HTTP client's TLS socket adapter: configures a provider's TLS sockets.
 */
public interface SslSocketAdapter {
}
