package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTP client's deferred socket-adapter factory: says whether it handles a TLS
 * socket and makes the adapter for it.
 */
public interface SocketAdapterFactory {
    boolean isSupported(SSLSocket sslSocket);

    SslSocketAdapter createSocketAdapter(SSLSocket sslSocket);
}
