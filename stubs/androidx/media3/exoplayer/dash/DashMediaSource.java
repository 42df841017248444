package androidx.media3.exoplayer.dash;

import java.io.IOException;

/**
 * Stand-in for media3's DASH media source. startLoadingManifest() starts loading the manifest
 * again; processManifest(boolean) processes the loaded manifest into the source's timeline, which
 * fails when no manifest has been loaded; manifestFatalError holds a fatal manifest error.
 */
public class DashMediaSource {
  public IOException manifestFatalError;
  public Object manifest;
  public Object timelineManifest;
  public int manifestLoadsStarted;

  public void startLoadingManifest() {
    this.manifestLoadsStarted++;
  }

  public void processManifest(boolean scheduleRefresh) {
    if (this.manifest == null) {
      throw new IllegalStateException("No manifest loaded");
    }
    this.timelineManifest = this.manifest;
    if (scheduleRefresh) {
      startLoadingManifest();
    }
  }
}
