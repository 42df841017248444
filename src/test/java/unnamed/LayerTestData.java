/*
 * Builds ClipConfig layers for the layer tests. Fields start at an open range, no placement, empty
 * lists and normal blending, and at and range chain changes onto them. Each build passes the
 * current field values into a new ClipConfig, so a test can change a field and build again.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Layers and images for the layer tests. */
final class LayerTestData {
    // An 8x4 GIF of two frames (50 ms, then 100 ms with its own color table).
    static final byte[] GIF = {71,73,70,56,57,97,8,0,4,0,-127,0,0,-1,-1,-1,0,-1,0,-1,0,0,0,0,-1,33,-1,11,78,69,84,83,67,65,80,69,50,46,48,3,1,0,0,0,33,-7,4,0,5,0,0,0,44,0,0,0,0,8,0,4,0,0,8,21,0,5,12,8,0,64,32,-63,-127,5,17,10,32,104,48,97,66,-122,3,3,2,0,33,-7,4,0,10,0,0,0,44,0,0,0,0,8,0,4,0,-127,-1,-1,-1,0,-1,0,-1,0,0,0,0,-1,8,25,0,7,8,28,56,48,0,0,1,3,12,34,4,48,-128,-95,-61,1,2,0,4,-128,40,49,32,0,59};

    /**
     * Encodes a solid-color bitmap as PNG bytes and wraps them in a MediaSource with no path.
     */
    static MediaSource png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new MediaSource(null, out.toByteArray());
    }

    static KeyframeConfig keyframe(long timeUs, double x, double y, double scale) {
        // The sixth value falls with time as 1 - timeUs / 2000, giving 1.0 at 0 and 0.5 at 1000
        // us.
        return new KeyframeConfig(timeUs, x, y, scale, 0.0, 1.0 - timeUs / 2000.0, "linear");
    }

    MediaSource source;
    /**
     * -1 leaves a bound open, as the tests' open-ended layers keep it.
     */
    long start = -1L;
    long end = -1L;
    Double width;
    Double height;
    Integer x;
    Integer y;
    // Null, as a layer described without one has it.
    Double rotation;
    List keyframes = List.of();
    List animations = List.of();
    List frames = List.of();
    AudioVisualizer visualizer;
    BlendMode mode = BlendMode.NORMAL;
    CensorEffect censor;

    LayerTestData(MediaSource source) {
        this.source = source;
    }

    LayerTestData at(int x, int y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    LayerTestData range(long start, long end) {
        this.start = start;
        this.end = end;
        return this;
    }

    ClipConfig build() {
        return new ClipConfig(source, 0L, 0L, false, start, end, width, height, x, y, rotation, false, 0L,
                keyframes, animations, frames, 1.0, List.of(), visualizer, null, null, mode, censor);
    }
}
