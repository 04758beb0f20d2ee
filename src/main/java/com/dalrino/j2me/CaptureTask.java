package com.dalrino.j2me;

import unnamed.Log;
import unnamed.MemoryMonitor;
import unnamed.Settings;

/**
 * Queued by showSnapshot when the camera took a picture: takes the snapshot unless the camera
 * already handed one over, then checks, decodes and shows it as an imported file is
 * (FileBrowser.openSnapshot), saved to the history when saveSnapshots is on. The crop canvas
 * closes the camera as it covers it (CameraCanvas.show); after a failure the camera screen is
 * back, still open.
 */
final class CaptureTask implements Task {
	private final byte[] snapshot;
	private final DoneListener listener;

	CaptureTask(byte[] snapshot, DoneListener listener) {
		this.snapshot = snapshot;
		this.listener = listener;
	}

	public final void run() {
		AppController.showDefaultInput();
		try {
			MemoryMonitor memMon = new MemoryMonitor();
			byte[] raw = snapshot;
			if (raw == null) {
				raw = Settings.getInstance().takeSnapshot();
			}
			if (raw == null) {
				throw new RmsFullException(Localizer.getString(MessageKeys.errorCantCapture));
			}
			FileBrowser.openSnapshot(raw, memMon, Settings.saveSnapshots);
		} catch (Throwable t) {
			Log.record("capture failed");
			AppController.restoreCurrentDelegate();
			AppController.handleException(t);
		} finally {
			AppController.unlockKeyboard();
		}
	}
}
