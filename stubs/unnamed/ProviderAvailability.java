package unnamed;

/**
 * Stand-in for the HTTP client's check that an optional TLS provider (Bouncy Castle's JSSE) is on
 * the class path. Found once, when the class initializes.
 */
public final class ProviderAvailability {
    public static final boolean supported;

    static {
        boolean found;
        try {
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false,
                    ProviderAvailability.class.getClassLoader());
            found = true;
        } catch (ClassNotFoundException e) {
            found = false;
        }
        supported = found;
    }

    private ProviderAvailability() {}
}
