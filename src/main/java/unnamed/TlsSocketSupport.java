package unnamed;

import javax.net.ssl.SSLSocket;

public final class TlsSocketSupport implements SocketAdapterFactory {
    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        // Reading the flag initializes its class.
        boolean supported = ProviderAvailability.supported;
        return false;
    }

    @Override
    public final SslSocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new TlsSocketAdapter();
    }
}
