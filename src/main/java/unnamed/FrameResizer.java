/*
 * Resizes frames to one shared target size by bilinear interpolation and forwards each, with its
 * matching list item and a progress fraction, to a sink. The target size lives in a SizeCache.
 * When the cache is empty, the current frame's width and height are stored there and used for this
 * call and every later call that shares the cache. invoke takes a zero-based index into the frames
 * list and a Frame of interleaved bytes. Frames already at the target size pass through without a
 * copy.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Scales each frame (bilinear) to the size of the first frame seen, kept in [SizeCache], and hands it
 * with its item and progress to [sink]. Frames that already have that size are passed on unchanged.
 */
public final class FrameResizer implements BiCallback {
    public final SizeCache sizeCache;

    public final ArrayList frames;

    public final FrameSink sink;

    public FrameResizer(SizeCache sizeCache, ArrayList frames, FrameSink sink) {
        this.sizeCache = sizeCache;
        this.frames = frames;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object indexArg, Object frameArg) {
        int index = (Integer) indexArg;
        Frame frame = (Frame)frameArg;
        SizeCache cache = this.sizeCache;
        KeyValue size = (KeyValue)cache.value;

        if (size == null) {
            size = new KeyValue(frame.width, frame.height);
            cache.value = size;
        }
        int width = ((Number)size.key).intValue();
        int height = ((Number)size.value).intValue();
        byte[] data = frame.data;
        int sourceHeight = frame.height;
        int channels = frame.channels;
        int sourceWidth = frame.width;
        if (width != sourceWidth || height != sourceHeight) {
            final byte[] buffer = new byte[width * height * channels];
            // Source pixels per target pixel: 640 wide scaled to 320 gives scaleX 2.0.
            final float scaleX = (float)sourceWidth / width;
            final float scaleY = (float)sourceHeight / height;

            for (int y = 0; y < height; y++) {
                // Maps the centre of the target row into source space. With scaleY 2.0, y 0 gives
                // 0.5, so top is 0, bottom is 1 and fy is 0.5, an even blend of source rows 0 and
                // 1.
                final float srcY = KotlinUtils.clamp((y + 0.5f) * scaleY - 0.5f, 0f, sourceHeight - 1);
                final int top = (int)srcY;
                // The clamp keeps the last row inside the image; at srcY equal to sourceHeight -
                // 1, top and bottom coincide and fy is 0.
                final int bottom = Math.min(top + 1, sourceHeight - 1);
                final float fy = srcY - top;

                for (int x = 0; x < width; x++) {
                    final float srcX = KotlinUtils.clamp((x + 0.5f) * scaleX - 0.5f, 0f, sourceWidth - 1);
                    final int left = (int)srcX;
                    final int right = Math.min(left + 1, sourceWidth - 1);
                    final float fx = srcX - left;

                    for (int c = 0; c < channels; c++) {
                        // Masking with 255 reads each byte as unsigned 0..255; pixels are stored
                        // row by row with their channels interleaved.
                        final float topLeft = data[(top * sourceWidth + left) * channels + c] & 255;
                        final float topRight = data[(top * sourceWidth + right) * channels + c] & 255;
                        final float bottomLeft = data[(bottom * sourceWidth + left) * channels + c] & 255;
                        final float bottomRight = data[(bottom * sourceWidth + right) * channels + c] & 255;

                        final float topInterpolated = topLeft * (1f - fx) + topRight * fx;
                        final float bottomInterpolated = bottomLeft * (1f - fx) + bottomRight * fx;
                        final float colorChannel = topInterpolated * (1f - fy) + bottomInterpolated * fy;
                        // Adding 0.5 before the cast rounds to nearest; a weighted blend of 0..255
                        // values stays within 0..255.
                        buffer[(y * width + x) * channels + c] = (byte)(colorChannel + 0.5f);
                    }
                }
            }
            frame = new Frame(width, height, channels, buffer);
        }
        // Progress is (index + 1) / frames.size(), so index 4 of 10 frames reports 0.5.
        double done = index + 1;
        ArrayList frames = this.frames;
        double progress = done / frames.size();
        Object item = frames.get(index);
        sink.emit(item, width, height, frame.data, progress);
        return Unit.INSTANCE;
    }
}
