package unnamed;

/**
 * An export and what it reports to.
 */
public final class ExportTask {
    private ExportTask() {}

    public interface Callback {
    }
}
