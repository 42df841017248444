package unnamed;

/**
 * Stands for a local that the shared-preferences plugin's getStringList keeps in its
 * continuation across a suspension.
 */
public final class PendingValue {
}
