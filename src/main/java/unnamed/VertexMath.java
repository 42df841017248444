package unnamed;

/**
 * Placement of overlays in normalized device coordinates (-1 to 1 across the video frame, y up).
 */
public final class VertexMath {
    private VertexMath() {}

    /**
     * Anchors along one axis for an overlay centered at center whose half size, in frame
     * coordinates, is halfExtent. Anchors must stay within -1..1: a center on the frame is its own
     * frame anchor with the overlay anchored at its middle; a center off the frame anchors at the
     * nearest frame edge and moves the overlay anchor so that the center still lands where it
     * should, as far as the overlay allows.
     */
    public static VertexRange vertexRange(float center, float halfExtent) {
        float frameAnchor = Math.max(-1.0f, Math.min(1.0f, center));
        if (frameAnchor == center || halfExtent <= 0.0f) {
            return new VertexRange(frameAnchor, 0.0f);
        }
        float overlayAnchor = Math.max(-1.0f, Math.min(1.0f, (frameAnchor - center) / halfExtent));
        return new VertexRange(frameAnchor, overlayAnchor);
    }

    /**
     * Whether a box centered at (centerX, centerY) in normalized device coordinates, with half
     * sizes in pixels and turned by rotationDegrees, lies wholly within the video frame.
     */
    public static boolean inside(float centerX, float centerY, float halfWidth, float halfHeight, float rotationDegrees, int videoWidth, int videoHeight) {
        double radians = Math.toRadians(rotationDegrees);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        double extentX = halfWidth * cos + halfHeight * sin;
        double extentY = halfWidth * sin + halfHeight * cos;
        double x = (centerX + 1.0) / 2.0 * videoWidth;
        double y = (1.0 - centerY) / 2.0 * videoHeight;
        return x - extentX >= 0.0 && x + extentX <= videoWidth && y - extentY >= 0.0 && y + extentY <= videoHeight;
    }
}
