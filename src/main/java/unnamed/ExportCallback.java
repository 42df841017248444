/*
 * Callback bound to an ExportHost, holding a mutable path and token.
 */
package unnamed;

final class ExportCallback implements ExportTask.Callback {

    public final ExportHost owner;
    public String path;
    public String token;

    public ExportCallback(ExportHost owner) {
        this.owner = owner;
    }
}
