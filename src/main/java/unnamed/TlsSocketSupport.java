/*
 * isSupported answers false for every socket, while createSocketAdapter returns a new
 * TlsSocketAdapter whatever socket it is given.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class TlsSocketSupport implements SocketAdapterFactory {
    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public final SslSocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new TlsSocketAdapter();
    }
}
