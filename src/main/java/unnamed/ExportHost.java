package unnamed;

/**
 * The owner an ExportCallback is bound to.
 */
public class ExportHost {
}
