package com.dalrino.j2me;

import unnamed.ByteSlice;
import unnamed.DataSink;
import unnamed.Log;
import unnamed.MemoryMonitor;
import unnamed.Settings;
import unnamed.SnapshotProcessor;

/**
 * Queued by showSnapshot when the camera took a picture: takes the snapshot unless the camera
 * already handed one over, checks and decodes the image as an imported file is checked, saves it
 * to the history when saveSnapshots is on and opens it in the crop canvas, which closes the camera
 * as it covers it (CameraCanvas.show). After a failure the camera screen is back, still open.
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

			int[] size = raw == null ? null : SnapshotProcessor.readImageSize(raw);
			if (size == null) {
				throw new RmsFullException(Localizer.getString(MessageKeys.errorCantCapture));
			}
			if (size[0] * size[1] > RmsHelper.MAX_CAPTURE_WIDTH * RmsHelper.MAX_CAPTURE_HEIGHT) {
				throw new RmsFullException(Localizer.getString(MessageKeys.errorMaxResolution));
			}
			if (!memMon.hasRoomFor(size[0], size[1]) || memMon.checkUsage() != null) {
				throw new RmsFullException(Localizer.getString(MessageKeys.errorCantImport));
			}

			ByteSlice decoded = SnapshotProcessor.decodeSnapshot(raw);
			DataSink record = new DataSink(raw, decoded.data, decoded.offset, decoded.length);
			if (Settings.saveSnapshots) {
				SnapshotManager.saveSnapshot(record);
			}
			AppController.showCanvas(record);
		} catch (Throwable t) {
			Log.record("capture failed");
			AppController.restoreCurrentDelegate();
			AppController.handleException(t);
		} finally {
			AppController.unlockKeyboard();
		}
	}
}
