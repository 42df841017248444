/*
 * Acts as a three-argument callback whose behaviour is picked by kind, with first and second
 * holding that behaviour's context objects. Kind 0 parses a frame payload and releases buffered
 * frames to a resizer in id order. Kind 1 forwards the ids, bytes and progress to a renderer's
 * handler. Any other kind copies one chunk into several output slots and then reports progress.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import kotlin.Unit;

public final class FrameAssembler implements TripleConsumer {
  public final int kind;
  public final Object first;
  public final Object second;

  public FrameAssembler(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object accept(Object idsArg, Object bytesArg, Object progressArg) {
    // Each case casts first and second to different types, so kind must match the objects given to
    // the constructor or the casts throw ClassCastException.
    switch (this.kind) {
      case 0: {
        final FrameBuffer frameBuffer = (FrameBuffer) this.first;
        final StreamConfig config = (StreamConfig) this.second;
        final List ids = (List) idsArg;
        final byte[] bytes = (byte[]) bytesArg;
        ((Double) progressArg).getClass();
        final int channels = config.format.channels;
        Unit unit = null;
        Frame parsed =
            null;
        // Payloads shorter than the header are logged and return null instead of throwing.
        if (bytes.length >= 8) {
          // 8-byte header: width and height, followed by the pixel data
          final ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, 8);
          // ByteBuffer reads big-endian by default, so width comes from bytes 0 to 3 and height
          // from bytes 4 to 7.
          int width = buffer.getInt();
          int height =
              buffer.getInt();
          bytes.getClass();
          // The body must match the dimensions exactly: for 2x3 with 4 channels the payload must
          // be 8 + 24 = 32 bytes, and anything else throws IllegalArgumentException.
          if (!(width <= 0
              || height <= 0
              || bytes.length - 8 != width * height * channels)) {
            parsed =
                new Frame(
                    width,
                    height,
                    channels,
                    ByteArrays.slice(bytes, 8, bytes.length));
          } else {
            final StringBuilder s = new StringBuilder();
            s.append("Frame payload of ");
            s.append(bytes.length);
            s.append(" bytes does not hold a ");
            s.append(width);
            s.append("x");
            s.append(height);
            s.append(" frame of ");
            s.append(channels);
            s.append(" channels");
            throw new IllegalArgumentException(s.toString());
          }
          // pending and nextId are changed here only while holding the frameBuffer monitor, so
          // concurrent calls of this case do not interleave their updates.
          synchronized (frameBuffer) {
            ids.getClass();
            List list = ListUtils.toList(ids);
            // The first id gets the parsed frame and the remaining ids get null placeholders,
            // which advance nextId without a resizer call.
            frameBuffer.pending.put(ListUtils.headOf(list), parsed);
            for (Number value : (List<Number>) ListUtils.drop(list, 1)) {
              frameBuffer.pending.put(value.intValue(), null);
            }
            TreeMap pending = frameBuffer.pending;
            // Deliver frames in order as long as the next expected one is present
            while (pending.containsKey(frameBuffer.nextId)) {
              // With nextId 5 and only 6 pending, the loop stops at once; once 5 arrives, 5 and 6
              // are removed and nextId becomes 7.
              Frame frame = (Frame) pending.remove(Integer.valueOf(frameBuffer.nextId));
              if (frame != null) {
                ((FrameResizer) frameBuffer.resizer).invoke(frameBuffer.nextId, frame);
              }
              frameBuffer.nextId++;
            }
          }
          unit = Unit.INSTANCE;
        } else {
          EditorLog.log("Frame payload is truncated");
        }
        return unit;
      }
      case 1: {
        final FrameRenderer owner = (FrameRenderer) this.first;
        final String inputId = (String) this.second;
        final List imageIds = (List) idsArg;
        final byte[] bytes = (byte[]) bytesArg;
        // Unboxing rejects a null progress with NullPointerException.
        double progress = (Double) progressArg;
        // The getClass calls act as null checks before the values are handed off.
        imageIds.getClass();
        bytes.getClass();
        // The work is handed to owner.handler inside a FrameTask, and this case returns Unit right
        // after posting it.
        owner.handler.post(new FrameTask(owner, inputId, imageIds, bytes, progress));
        return Unit.INSTANCE;
      }
      default: {
        final ResultCallback callback = (ResultCallback) this.first;
        final byte[][] output = (byte[][]) this.second;
        final List resultIds = (List) idsArg;
        final byte[] chunk = (byte[]) bytesArg;
        Double progress = (Double) progressArg;
        progress.getClass();
        // Every listed index receives the same chunk reference; an index outside output throws
        // ArrayIndexOutOfBoundsException.
        Iterator it = resultIds.iterator();
        while (it.hasNext()) {
          output[((Number) it.next()).intValue()] = chunk;
        }
        // Progress is reported once per call, after all the slots are filled.
        callback.onResult(progress);
        return Unit.INSTANCE;
      }
    }
  }
}
