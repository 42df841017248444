/*
 * Holds one frame's id, timestamp, size, bytes and progress so that, when run, it sends them as a
 * six-entry map to the owner's listener.
 */
package unnamed;

public final class FrameReadyNotifier implements Runnable {
  public final FrameRenderer owner;
  public final String id;
  public final long ptsUs;
  public final int width;
  public final int height;
  public final byte[] bytes;
  public final double progress;

  public FrameReadyNotifier(
      FrameRenderer owner,
      String id,
      long ptsUs,
      int width,
      int height,
      byte[] bytes,
      double progress) {
    this.owner = owner;
    this.id = id;
    this.ptsUs = ptsUs;
    this.width = width;
    this.height = height;
    this.bytes = bytes;
    this.progress = progress;
  }

  @Override
  public final void run() {
    // The listener is read when run executes, not at construction; if it is null then, the frame
    // is dropped without error.
    FrameListener listener = this.owner.listener;
    if (listener != null) {
      listener.send(
          MapUtils.mapOf(
              new KeyValue("id", this.id),
              new KeyValue("ptsUs", this.ptsUs),
              new KeyValue("width", this.width),
              new KeyValue("height", this.height),
              new KeyValue("bytes", this.bytes),
              new KeyValue("progress", this.progress)));
    }
  }
}
