package unnamed;

/**
 * Options of a render: outputPath is where the caller wants the file, or null for a file of the
 * renderer's own choosing.
 */
public final class RenderOptions {
    public final String outputPath;

    public RenderOptions(String outputPath) {
        this.outputPath = outputPath;
    }
}
