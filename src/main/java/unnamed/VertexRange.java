package unnamed;

/**
 * Where an overlay is anchored along one axis: start on the video frame, end on the overlay, both
 * in normalized device coordinates.
 */
public final class VertexRange {
    public final float start;
    public final float end;

    public VertexRange(float start, float end) {
        this.start = start;
        this.end = end;
    }
}
