package androidx.media3.exoplayer.dash;

import java.io.IOException;

/**
 * Stand-in for media3's DASH media source. D() starts loading the manifest again; A(boolean)
 * processes the loaded manifest into the source's timeline, which fails when no manifest has
 * been loaded; R holds a fatal manifest error. d0 is the static field callers read to have the
 * class initialised.
 */
public class DashMediaSource {
  public static int d0;

  public IOException R;
  public Object manifest;
  public Object timelineManifest;
  public int manifestLoadsStarted;

  public void D() {
    this.manifestLoadsStarted++;
  }

  public void A(boolean scheduleRefresh) {
    if (this.manifest == null) {
      throw new IllegalStateException("No manifest loaded");
    }
    this.timelineManifest = this.manifest;
    if (scheduleRefresh) {
      D();
    }
  }
}
