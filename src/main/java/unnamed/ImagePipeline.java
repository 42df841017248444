/*
 * Turns queued bitmaps and images from an ImageReader into EffectFrames and hands them to an
 * output consumer, with at most MAX_IMAGES frames in flight. Bitmaps wait in pendingFrames with an
 * iterator of timestamps. drainPending emits one frame per timestamp while capacity remains, then
 * forwards end-of-stream markers. When the reader signals an image, the handler executor calls
 * acquireImage, which pairs the image with the next pending entry, checks its timestamp and emits
 * it. Each frame is built with a release object that is given this pipeline. releaseImage frees a
 * slot under the same lock, drains pending bitmaps and asks for another reader image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.effect.EffectFrame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/** Listens and processes images. */
final class ImagePipeline {
  /**
   * One queued input. It is either a bitmap with an iterator of times at which to emit it, or,
   * when frameTimes is null, a slot that acquireImage fills from the reader using
   * presentationTime.
   */
  public static final class PendingFrame {
    /**
     * When this frame is at the head of the queue, {@code EffectFrame.END_OF_STREAM} is sent to the
     * output consumer.
     */
    public static final PendingFrame EMPTY =
        new PendingFrame(null, null, Long.MIN_VALUE, 0L, -1, new TrackFormat(new TrackFormat.Builder()));

    public final Bitmap bitmap;
    public final FrameTimeIterator frameTimes;
    public final long presentationTime;
    /**
     * Added to each presentation time to give the frame's end time in buildEffectFrame.
     */
    public final long durationUs;
    public final int rotation;
    public final TrackFormat format;

    public PendingFrame(
        Bitmap bitmap,
        FrameTimeIterator frameTimes,
        long presentationTime,
        long durationUs,
        int rotation,
        TrackFormat format) {
      this.bitmap = bitmap;
      this.frameTimes = frameTimes;
      this.presentationTime = presentationTime;
      this.durationUs = durationUs;
      this.rotation = rotation;
      this.format = format;
    }
  }

  /** Maximum number of images in flight at once. */
  private static final int MAX_IMAGES = 2;

  public final EditedMediaItem editedMediaItem;
  public final int trackIndex;
  public final FrameConsumer outputConsumer;
  public final FrameworkSqliteOpenHelper imageAssetLoader;
  public final TaskQueue glExecutor;
  public final ImageReaderHolder imageReaderHolder;
  public final HandlerExecutor handlerExecutor;
  /**
   * FIFO of PendingFrame entries, including EMPTY markers. drainPending and acquireImage access it
   * only while holding this object's lock.
   */
  public final ArrayDeque pendingFrames;
  public final ArrayList pendingOutputs;

  public TrackFormat inputFormat;
  public TrackFormat outputFormat;
  public Surface surface;
  /**
   * Frames emitted but not yet released. It is incremented before each emit and decremented in
   * releaseImage or when an acquire fails; the checks in drainPending and acquireImage keep it at
   * most MAX_IMAGES.
   */
  public int pendingCount;

  public ImagePipeline(
      EditedMediaItem editedMediaItem,
      int trackIndex,
      FrameConsumer outputConsumer,
      Looper looper,
      ImageSource.Loader bitmapLoader,
      FrameworkSqliteOpenHelper imageAssetLoader,
      TaskQueue glExecutor) {
    this.editedMediaItem = editedMediaItem;
    this.trackIndex = trackIndex;
    this.outputConsumer = outputConsumer;
    this.imageAssetLoader = imageAssetLoader;
    this.glExecutor = glExecutor;

    // The reader holds at most MAX_IMAGES opaque PRIVATE images of 640x360, usable as GPU-sampled
    // hardware buffers.
    ImageReader reader =
        ImageReader.newInstance(
            640, 360, ImageFormat.PRIVATE, MAX_IMAGES, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    this.imageReaderHolder = new ImageReaderHolder(reader);

    Handler handler = new Handler(looper);
    HandlerExecutor executor = new HandlerExecutor(handler);
    handlerExecutor = executor;
    pendingOutputs = new ArrayList<>();
    // The listener receives the holder and this executor, and its callbacks run on the looper's
    // handler.
    reader.setOnImageAvailableListener(
        new ImageAvailableListener(imageReaderHolder, executor), handler);
    pendingFrames = new ArrayDeque<>();
  }

  /** Processes a bitmap. */
  public final EffectFrame queueBitmap(
      Bitmap bitmap, long presentationTimeUs, long frameDuration, int rotation, TrackFormat format) {
    EffectFrame.Builder imageBuilder;
    // On API 31 and later a HARDWARE bitmap exposes its HardwareBuffer, which must still be open.
    // Other bitmaps are wrapped without a buffer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
      HardwareBuffer hardwareBuffer = bitmap.getHardwareBuffer();
      Assertions.checkArgument(!hardwareBuffer.isClosed());
      imageBuilder = new EffectFrame.Builder(hardwareBuffer, handlerExecutor, new BitmapRelease(this, 0));
    } else {
      imageBuilder = new EffectFrame.Builder(/* hardwareBuffer= */ null, handlerExecutor, new BitmapRelease(this, 1));
    }
    imageBuilder.setImage(bitmap);
    return buildEffectFrame(imageBuilder, presentationTimeUs, frameDuration, rotation, format);
  }

  /**
   * Stamps the builder with a start time, an end time equal to start plus duration, per-item info
   * and the format. For example, a start of 1,000,000 us with a duration of 33,333 us gives an end
   * of 1,033,333 us.
   */
  public final EffectFrame buildEffectFrame(
      EffectFrame.Builder imageInfoBuilder,
      long presentationTimeUs,
      long frameDurationUs,
      int rotation,
      TrackFormat format) {

    ColorInfo colorInfo = format.colorInfo;
    // The format is rebuilt only when the transfer is 2. Other formats, including those without
    // color info, pass through unchanged.
    if (colorInfo != null && colorInfo.colorTransfer == 2) {
      // Re-tag color transfer 2 as 3.
      ColorInfo.Builder colorBuilder = colorInfo.buildUpon();
      colorBuilder.colorTransfer = 3;
      ColorInfo newColorInfo = colorBuilder.build();
      TrackFormat.Builder formatBuilder = format.buildUpon();
      formatBuilder.colorInfo = newColorInfo;
      format = new TrackFormat(formatBuilder);
    }

    return imageInfoBuilder
        .setPresentationTimeUs(presentationTimeUs)
        .setEndTimeUs(presentationTimeUs + frameDurationUs)
        .setInfo(
            new ItemFrameInfo(
                editedMediaItem, trackIndex, rotation))
        .setFormat(format)
        .build();
  }

  /** Processes a {@code ReaderImage}. */
  public final EffectFrame queueImage(
      ReaderImage inputImage, long presentationTimeUs, long frameDurationUs, int rotation, TrackFormat format) {

    Image image = inputImage.image;
    HardwareBuffer hardwareBuffer = image.getHardwareBuffer();
    Assertions.checkArgument(!hardwareBuffer.isClosed());

    // The release object is given the image and its buffer, the same pair that releaseImage
    // closes.
    EffectFrame.Builder imageBuilder =
        new EffectFrame.Builder(
            hardwareBuffer, handlerExecutor, new DeferredRelease(this, inputImage, hardwareBuffer, 1));
    imageBuilder.setImage(image);
    return buildEffectFrame(imageBuilder, presentationTimeUs, frameDurationUs, rotation, format);
  }

  /** Queues pending bitmaps while fewer than {@link #MAX_IMAGES} images are in flight. */
  public final void drainPending() {
    // Each pass either emits one frame for the head bitmap's next timestamp or drops a head whose
    // timestamps are used up. It stops at the cap, on an empty queue, or at an entry without
    // frameTimes, such as an image slot or EMPTY. With pendingCount at 0 and a bitmap holding
    // three timestamps, two frames go out and the third waits for a release.
    synchronized (this) {
      PendingFrame pendingFrame = (PendingFrame) pendingFrames.peek();
      while (pendingCount < MAX_IMAGES
          && pendingFrame != null
          && pendingFrame.frameTimes != null) {
        if (!pendingFrame.frameTimes.hasNext()) {
          pendingFrames.remove();
          pendingFrame = (PendingFrame) pendingFrames.peek();
        } else {
          long timeUs = pendingFrame.frameTimes.next();
          long durationUs = pendingFrame.durationUs;
          pendingCount++;
          Bitmap bitmap = pendingFrame.bitmap;
          EffectFrame frame =
              queueBitmap(
                  bitmap, timeUs, durationUs, pendingFrame.rotation, pendingFrame.format);
          outputConsumer.accept(frame);
        }
      }
    }
    // Forward end markers at the head of the queue to the output consumer.
    synchronized (this) {
      // Markers are sent only while EMPTY is at the head, so a marker queued behind bitmaps or
      // image slots waits until they are consumed.
      for (PendingFrame pendingFrame = (PendingFrame) pendingFrames.peek();
          pendingFrame == PendingFrame.EMPTY;
          pendingFrame = (PendingFrame) pendingFrames.peek()) {
        outputConsumer.accept(EffectFrame.END_OF_STREAM);
        pendingFrames.remove();
      }
    }
  }

  /**
   * Takes the next reader image and pairs it with the head of pendingFrames, whose
   * presentationTime must match the image timestamp.
   */
  public final void acquireImage() {
    synchronized (this) {
      // At the cap the image stays in the reader until releaseImage frees a slot.
      if (pendingCount >= MAX_IMAGES) {
        return;
      }
      Image image = imageReaderHolder.reader.acquireNextImage();
      ReaderImage inputImage;
      // acquireNextImage returns null when no new image is queued, and then nothing changes.
      if (image == null) {
        inputImage = null;
      } else {
        inputImage = new ReaderImage(image);
      }
      if (inputImage == null) {
        return;
      }

      try {
        pendingCount++;
        PendingFrame pendingFrame = (PendingFrame) pendingFrames.poll();
        // An image with no pending entry to pair with is closed and its slot is returned.
        if (pendingFrame == null) {
          inputImage.close();
          pendingCount--;
          return;
        }

        long timeUs = pendingFrame.presentationTime;
        long durationUs = pendingFrame.durationUs;
        int rotation = pendingFrame.rotation;

        long timestamp = inputImage.image.getTimestamp();
        // Reader timestamps are in nanoseconds and presentation times are in microseconds, so a
        // presentation time of 2,000 us must match an image timestamp of 2,000,000 ns.
        long expectedTimestamp = timeUs * 1000L;
        Assertions.checkState(
            timestamp == expectedTimestamp,
            "%s != %s",
            inputImage.image.getTimestamp(),
            expectedTimestamp);

        outputConsumer.accept(queueImage(inputImage, timeUs, durationUs, rotation, pendingFrame.format));
        // drainPending re-enters this object's monitor on the same thread, which Java allows, and
        // emits any bitmaps now at the head while capacity remains.
        drainPending();
        // Entries in pendingOutputs are not supported.
        if (pendingOutputs.size() > 0) {
          pendingOutputs.get(0).getClass();
          throw new ClassCastException();
        }
      } catch (RuntimeException e) {
        inputImage.close();
        pendingCount--;
        throw e;
      }
    }
  }

  /**
   * Returns one slot and frees what a released frame held: the fence, which must be valid, the
   * hardware buffer and the reader image. Any of the three may be null.
   */
  public final void releaseImage(
      ReaderImage inputImage, HardwareBuffer hardwareBuffer, ReleaseFence releaseWaitTimeoutExpiredFence) {
    synchronized (this) {
      pendingCount--;
      if (releaseWaitTimeoutExpiredFence != null) {
        Assertions.checkArgument(releaseWaitTimeoutExpiredFence.isValid());
        releaseWaitTimeoutExpiredFence.release();
      }
      if (hardwareBuffer != null) {
        hardwareBuffer.close();
      }
      if (inputImage != null) {
        inputImage.close();
      }
    }
    // Freed capacity lets pending bitmaps flow through; then an image that the reader signalled
    // while the cap was reached is taken.
    drainPending();
    handlerExecutor.accept(imageReaderHolder);

    if (pendingOutputs.size() <= 0) {
      return;
    }
    pendingOutputs.get(0).getClass();
    Errors.unreachable();
  }

  /**
   * Runs acquireImage when handed an image source, and posts runnables to the pipeline's handler.
   * An acquire failure is posted to glExecutor as an ErrorForwarder instead of being thrown to the
   * caller.
   */
  public class HandlerExecutor implements EventConsumer<ImageSource>, Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
      this.handler = handler;
    }

    @Override
    public final void accept(ImageSource imageReader) {
      try {
        acquireImage();
      } catch (RuntimeException e) {
        glExecutor.post(new ErrorForwarder(this, e, 0));
      }
    }

    @Override
    public final void execute(Runnable command) {
      handler.post(new BoundRunnable(14, this, command));
    }
  }
}
