package unnamed;

/**
 * Stand-in for the media framework's internal metadata frame: the owner's domain and the
 * description.
 */
public final class InternalFrame {
    public final String domain;
    public final String description;

    public InternalFrame(String domain, String description) {
        this.domain = domain;
        this.description = description;
    }
}
