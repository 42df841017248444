package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource;

import java.io.IOException;

public final class DashSourceTask implements Runnable {
	public final int mode;
	public final DashMediaSource source;

	/**
	 * Mode 0 calls D(). Any other mode calls A(false) and stores a thrown exception, wrapped in
	 * IOException, in source.R.
	 */
	@Override public final void run() {
		int mode = this.mode;
		DashMediaSource source = this.source;
		switch (mode) {
			case 0: 
				int classInit = DashMediaSource.d0;
				source.D();
				break;
			default: 
				classInit = DashMediaSource.d0;
				try {
					source.A(false) ;
				} catch (Exception e) {
						source.R = new IOException(e);
					} break;
		}
	}

	public DashSourceTask(DashMediaSource source, int mode) {
		this.mode = mode;
		this.source = source;
	}

}
