package unnamed;

/**
 * An extractor output that keeps what the extractor reports. Kind 15, the only one made (so the
 * kind is not kept), keeps the seek map, which stays null until the extractor knows the stream's
 * layout.
 */
public final class OutputHolder implements ExtractorOutput {
    public Object seekMap;

    public OutputHolder(int kind) {
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }
}
