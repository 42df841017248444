package unnamed;

/**
 * Stand-in for the HTTP client's adapter for an optional TLS provider's sockets.
 */
public final class TlsSocketAdapter implements SslSocketAdapter {
}
