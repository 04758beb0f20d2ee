package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VideoControl;

public class CameraCapture extends Settings {
	private boolean usingImageCapture = false;
	private boolean paused = false;

	/**
	 * Starts the camera preview on the given canvas.
	 */
	public final boolean startCamera(final Canvas disp) {
		try {
			// An existing player is reused; a missing one is created, trying image capture first
			// and video capture when that fails or gives no player.
			if (player == null) {
				try {
					player = Manager.createPlayer("capture://image");
					if (player == null) throw new javax.microedition.media.MediaException("no capture://image");
					usingImageCapture = true;
					Log.info("nokia s40");
				} catch (Throwable e) {
					try {
						player = Manager.createPlayer("capture://video");
						Log.info("capture://video");
					} catch (Throwable t) {
						Log.error(t);
					}
				}
			}
			if (player == null) {
				return false;
			}
			// MMAPI hands out controls only from a realized player.
			player.realize();
			Control vc = player.getControl("VideoControl");
			player.start();
			if (vc != null && vc instanceof VideoControl) {
				videoControl = (VideoControl) vc;
				videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, disp);
				// Image capture goes full screen; video capture is placed at the origin and sized
				// to the canvas.
				if (usingImageCapture) {
					videoControl.setDisplayFullScreen(true);
				} else {
					videoControl.setDisplayLocation(0, 0);
					videoControl.setDisplaySize(disp.getWidth(), disp.getHeight());
				}
				videoControl.setVisible(true);
			}
		} catch (Throwable e) {
			Log.error(e);
			return false;
		}
		// Also set when no VideoControl was found; only an exception returns false.
		cameraReady = true;
		return true;
	}
}
