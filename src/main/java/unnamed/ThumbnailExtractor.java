/*
 * Turns video frames into thumbnail bytes: each chosen timestamp is decoded to a bitmap, scaled by
 * cover or contain rules, encoded as raw luma, raw RGB or a compressed image, and passed to a
 * callback. generateThumbnails does this in one loop over a single ExperimentalFrameExtractor and
 * checks a caller-supplied cancel flag before each frame. startThumbnailTask launches a
 * ThumbnailJob on the shared coroutine scope and returns a handle at once. The static helpers
 * fetch frames through MediaMetadataRetriever with option fallback, count frames over
 * keyframe-aligned ranges and list the false entries of a flag array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThumbnailExtractor {
    /**
     * One scope for every task this extractor starts, built from the default I/O dispatcher plus a
     * supervisor job.
     */
    public final CoroutineScope scope;
    public final MediaInfoProvider mediaInfo;
    public final Context context;

    public ThumbnailExtractor(Context context) {
        // getClass() here only forces a NullPointerException when context is null.
        context.getClass();
        this.context = context;
        DefaultIoScheduler dispatcher = DefaultIoScheduler.INSTANCE;
        SupervisorJob supervisor = CoroutineBuilders.supervisorJob();
        dispatcher.getClass();
        this.scope = CoroutineBuilders.createScope(ScopeContext.of(dispatcher, supervisor));
        this.mediaInfo = new MediaInfoProvider(context, 2);
    }

    /**
     * For "luma" and "rgb", the result starts with an 8-byte header holding width then height as
     * big-endian ints. Then comes one gray byte per pixel, or three bytes (R, G, B), in row order,
     * and quality is ignored. Those two names match case-sensitively. Other formats are
     * lower-cased first: "png" and "webp" pick those codecs, and any other string becomes JPEG.
     */
    public static byte[] encodeBitmap(Bitmap bitmap, String format, int quality) {
        if (format.equals("luma")) {
            bitmap.getClass();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int pixelCount = width * height;
            // A 4x2 bitmap gives 8 pixel bytes plus the header, 16 bytes in all.
            byte[] result = new byte[pixelCount + 8];
            ByteBuffer.wrap(result).putInt(width).putInt(height);
            int index = 0;
            for (int[] source = pixels; index < source.length; ++index) {
                int pixel = source[index];
                int r = (pixel >> 16) & 255;
                int g = (pixel >> 8) & 255;
                int b = pixel & 255;
                // The weights 77, 150 and 29 sum to 256, so the shift divides by 256 and white
                // becomes 255 × 256 >> 8 = 255. Alpha is dropped, and the byte cast stores values
                // above 127 as negative bytes.
                result[index + 8] = (byte) ((r * 77 + g * 150 + b * 29) >> 8);
            }
            return result;
        } else if (format.equals("rgb")) {
            bitmap.getClass();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The same 4x2 bitmap gives 24 color bytes plus 8, 32 bytes in all.
            int byteCount = (width * height) * 3;
            byte[] result = new byte[byteCount + 8];
            ByteBuffer.wrap(result).putInt(width).putInt(height);
            int index = 0;
            int offset = 8;
            for (int[] source = pixels; index < source.length; ++index) {
                int pixel = source[index];
                result[offset++] = (byte) ((pixel >> 16) & 255);
                result[offset++] = (byte) ((pixel >> 8) & 255);
                result[offset++] = (byte) (pixel & 255);
            }
            return result;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            String compressFormat = format.toLowerCase(Locale.ROOT);
            compressFormat.getClass();
            Bitmap.CompressFormat fmt = compressFormat.equals("png") ? Bitmap.CompressFormat.PNG :
                    compressFormat.equals("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
            // Only this branch uses quality, and PNG output is lossless and ignores it.
            bitmap.compress(fmt, quality, stream);
            byte[] encoded = stream.toByteArray();
            encoded.getClass();
            return encoded;
        }
    }

    /**
     * Tries the caller's option first, then OPTION_CLOSEST_SYNC, OPTION_PREVIOUS_SYNC and
     * OPTION_NEXT_SYNC. The set keeps this order and drops a repeat when option already equals one
     * of them, so each option is tried once.
     */
    public static Bitmap extractFrame(MediaMetadataRetriever retriever, long timeUs, int option) {
        Integer[] options = {option, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, MediaMetadataRetriever.OPTION_NEXT_SYNC};
        LinkedHashSet fallbackOptions = new LinkedHashSet(MapUtils.mapCapacity(4));
        ArraysKt.toCollection(options, fallbackOptions);
        for (Object candidate : fallbackOptions) {
            int frameOption = ((Number) candidate).intValue();
            Bitmap frame;
            try {
                // An option that throws counts like one that found no frame, so the loop moves to
                // the next option.
                frame = retriever.getFrameAtTime(timeUs, frameOption);
            } catch (Exception e) {
                frame = null;
            }
            if (frame != null) {
                // A frame in another config is copied to ARGB_8888 and the original is recycled.
                // If copy returns null, the original frame is returned as is.
                if (frame.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap converted = frame.copy(Bitmap.Config.ARGB_8888, false);
                    if (converted != null) {
                        if (converted != frame) {
                            frame.recycle();
                        }
                        frame = converted;
                    }
                }
                return frame;
            }
        }
        // Reached only when every option gives no frame. The no-argument call lets the retriever
        // choose the frame, and any exception there yields null.
        Bitmap result = null;
        try {
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                if (frame.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap converted = frame.copy(Bitmap.Config.ARGB_8888, false);
                    if (converted != null) {
                        if (converted != frame) {
                            frame.recycle();
                        }
                        return converted;
                    }
                }
                result = frame;
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Counts the frames from the keyframe at or before the first range's start up to the last range's end
    public static final int countFramesInRange(FrameIndex frameIndex, ArrayList timestamps, ArrayList uniqueFrameRanges, int startIdx, int endIdx) {
        long[] frameTimes = frameIndex.frameTimes;
        // Each entry of uniqueFrameRanges is a list of indices into timestamps. The start comes
        // from the first index of range startIdx and the end from the last index of range endIdx,
        // both passed through toFrameTime.
        long startTime = frameIndex.toFrameTime(((Number)timestamps.get(((Number)ListUtils.headOf((List)uniqueFrameRanges.get(startIdx))).intValue())).longValue());
        long endTime = frameIndex.toFrameTime(((Number)timestamps.get(((Number)CollectionsKt.last((List)uniqueFrameRanges.get(endIdx))).intValue())).longValue());
        // floor gives the greatest keyframe not above startTime, or null if there is none.
        Long keyframe = (Long) frameIndex.keyframes.floor(startTime);
        // If no keyframe lies at or before startTime, the search uses ArraysKt.first(frameTimes)
        // instead. frameTimes must be sorted ascending for binarySearch.
        int startSearch = Arrays.binarySearch(frameTimes, keyframe != null ? keyframe.longValue() : ArraysKt.first(frameTimes));
        // A miss returns -(insertion point) - 1, so the start rounds up to the first frame at or
        // after the searched time.
        int startFrameIdx = startSearch < 0 ? -startSearch - 1 : startSearch;
        int endSearch = Arrays.binarySearch(frameTimes, endTime);
        // A miss on endTime rounds down to the frame just before it. With frameTimes {0, 33, 66,
        // 100}, keyframe 33 and endTime 80, the start index is 1, the end search returns -4, which
        // becomes 2, and the count is 2 - 1 + 1 = 2.
        int count = (endSearch < 0 ? -endSearch - 2 : endSearch) - startFrameIdx + 1;
        // An end that falls before the start gives a negative count, which is reported as 0.
        return count < 0 ? 0 : count;
    }

    /**
     * Keeps the aspect ratio. "cover" fills the target, so one side may overshoot; "contain" fits
     * inside it. For 1920x1080 into 320x320, cover gives 568x320 and contain gives 320x180, with
     * sizes truncated. Any other mode throws IllegalArgumentException.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight, String scaleType) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthScale = (float)targetWidth / (float)width;
        float heightScale = (float)targetHeight / (float)height;

        float scale;
        String mode = scaleType.toLowerCase(Locale.ROOT);
        mode.getClass();
        if (mode.equals("cover")) {
            scale = Math.max(widthScale, heightScale);
        } else {
            if (!mode.equals("contain")) {
                Errors.throwIllegalArgument("scaleType must be 'cover' or 'contain'");
                return null;
            }

            scale = Math.min(widthScale, heightScale);
        }

        // The new sizes truncate toward zero, and the true argument turns on bilinear filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int)((float)width * scale), (int)((float)height * scale), true);
        scaled.getClass();
        return scaled;
    }

    /**
     * Throws the CancellationException type that Kotlin coroutines treat as cancellation rather
     * than failure, whenever the supplier returns true.
     */
    public static void throwIfCancelled(Function0 isCanceled) {
        if ((Boolean)isCanceled.invoke()) {
            throw new CancellationException("Thumbnail task was canceled");
        }
    }

    /**
     * Returns the boxed indices whose flag is false, in ascending order. The scan holds the
     * array's monitor, so writers that also lock on this array cannot change it midway.
     */
    public static ArrayList indicesOfFalse(boolean[] flags) {
        ArrayList indices;
        synchronized(flags) {
            ArrayList result = new ArrayList();
            IntRange range = new IntRange(0, flags.length - 1, 1);
            Iterator iterator = range.iterator();

            while(true) {
                if (!((IntRangeIterator)iterator).hasNext) {
                    indices = result;
                    break;
                }

                Object element = ((IntRangeIterator)iterator).next();
                if (!flags[((Number) element).intValue()]) {
                    result.add(element);
                }
            }
        }

        return indices;
    }

    /**
     * Decodes the requested indices one at a time, in the order IndexComparator gives over the
     * timestamps. Each success calls onThumbnailGenerated with a one-element index list and the
     * encoded bytes. A failing frame is logged and counted without stopping the loop, and
     * IllegalStateException is thrown only when every index failed. The cancel check sits outside
     * the per-frame try, so cancellation ends the loop, and finally closes the extractor on every
     * exit.
     */
    public final void generateThumbnails(ThumbnailRequest params, ArrayList validFrameIndices, Function0 isCanceled, Function2 onThumbnailGenerated) {

        ArrayList originalTimestamps = params.timestamps;
        Uri uri = MediaExtractorFactory.toUri(params.source);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.uri = uri;
        MediaItem mediaItem = builder.build();
        List sortedIndices = ListUtils.sortedWith(validFrameIndices, new IndexComparator(1, originalTimestamps));

        ExperimentalFrameExtractor.Builder frameExtractorBuilder = new ExperimentalFrameExtractor.Builder(context, mediaItem);
        ExperimentalFrameExtractor frameExtractor = new ExperimentalFrameExtractor(frameExtractorBuilder);
        try {
            int failedFrames = 0;

            for (Iterator indexIterator = sortedIndices.iterator(); indexIterator.hasNext(); ) {
                int i = ((Number)indexIterator.next()).intValue();
                throwIfCancelled(isCanceled);
                long timestampUs = ((Number) originalTimestamps.get(i)).longValue();

                try {
                    long startTime = System.currentTimeMillis();
                    // For example, 1,499 µs becomes 1 ms and 1,500 µs becomes 2 ms.
                    long timeInMs = (timestampUs + 500) / 1000L; // Round microseconds to the nearest millisecond
                    // Waits at most 30 seconds for each frame, and a timeout throws and counts
                    // that frame as failed.
                    Bitmap decoded = ((ExperimentalFrameExtractor.Frame) frameExtractor.getFrame(timeInMs).get(30L, TimeUnit.SECONDS)).bitmap;
                    Bitmap scaledBitmap = scaleBitmap(decoded, params.width, params.height, params.scaleType);
                    byte[] encodedBytes;
                    try {
                        encodedBytes = encodeBitmap(scaledBitmap, params.format, params.quality);
                    } finally {
                        // createScaledBitmap can return its input when the size already matches,
                        // so decoded is recycled separately only when it is a different object.
                        // This runs even if encoding throws.
                        if (scaledBitmap != decoded) {
                            decoded.recycle();
                        }

                        scaledBitmap.recycle();
                    }

                    long elapsed = System.currentTimeMillis() - startTime;
                    TaggedLog.info("ProVideoEditor-Thumbnail", "✅ [" + i + "]  Generated in " + elapsed + " ms (" + encodedBytes.length + " bytes)");

                    onThumbnailGenerated.invoke(CollectionsKt.listOf(i), encodedBytes);
                } catch (Exception e) {
                    ++failedFrames;
                    TaggedLog.error("ProVideoEditor-Thumbnail", "[" + i + "] ❌ Frame failed at " + (timestampUs / 1000L) + " ms: " + e.getMessage());
                }
            }

            // An empty index list skips the loop and never throws here.
            if (failedFrames == sortedIndices.size() && !sortedIndices.isEmpty()) {
                throw new IllegalStateException("All " + sortedIndices.size() + " frames failed to extract");
            }
        } finally {
            frameExtractor.close();
        }

    }

    /**
     * Returns at once while the job runs on scope. isComplete and wasCanceled start false and are
     * handed to the job. wasCanceled also goes to the completion callback, and isComplete goes to
     * the returned handle's action along with the job.
     */
    public final ThumbnailTask startThumbnailTask(ThumbnailRequest params, TripleConsumer onThumbnailGenerated, Function0 isCanceled, Function1 depthKey) {
        AtomicBoolean isComplete = new AtomicBoolean(false);
        AtomicBoolean wasCanceled = new AtomicBoolean(false);
        CoroutineJob job = CoroutineBuilders.launch(this.scope, null, null, new ThumbnailJob(params, this, onThumbnailGenerated, isComplete, wasCanceled, isCanceled, depthKey, null), 3);
        job.invokeOnCompletion(new ResultCallback(13, wasCanceled, depthKey));
        return new ThumbnailTask(new TaskAction(7, isComplete, job));
    }
}
