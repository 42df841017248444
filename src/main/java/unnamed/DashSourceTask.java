package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource;

import java.io.IOException;

public final class DashSourceTask implements Runnable {
	public final int mode;
	public final DashMediaSource source;

	/**
	 * Mode 0 calls startLoadingManifest(). Any other mode calls processManifest(false) and stores a
	 * thrown exception, wrapped in IOException, in source.manifestFatalError.
	 */
	@Override public final void run() {
		int mode = this.mode;
		DashMediaSource source = this.source;
		switch (mode) {
			case 0: 
				source.startLoadingManifest();
				break;
			default: 
				try {
					source.processManifest(false) ;
				} catch (Exception e) {
						source.manifestFatalError = new IOException(e);
					} break;
		}
	}

	public DashSourceTask(DashMediaSource source, int mode) {
		this.mode = mode;
		this.source = source;
	}

}
