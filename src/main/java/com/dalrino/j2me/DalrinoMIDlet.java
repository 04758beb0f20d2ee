package com.dalrino.j2me;

import javax.microedition.midlet.MIDlet;

import unnamed.Settings;

/**
 * The MIDlet. The first start builds the controller and shows the main menu; a start after
 * pauseApp shows the current screen again and reopens the camera if it is on screen.
 */
public final class DalrinoMIDlet extends MIDlet {

	private boolean started = false;

	protected void startApp() {
		if (!started) {
			started = true;
			AppController.initialize(this).showMainMenu();
			return;
		}
		AppController.restoreCurrentDelegate();
		CameraCanvas camera = camera();
		if (camera != null) {
			camera.reopenCamera();
		}
	}

	protected void pauseApp() {
		CameraCanvas camera = camera();
		if (camera != null) {
			camera.closeCamera();
		}
	}

	/**
	 * Only releases the player: exitApp would call notifyDestroyed and may start the update.
	 */
	protected void destroyApp(boolean unconditional) {
		if (AppController.instance != null) {
			Settings session = AppController.getSession(AppController.instance);
			if (session != null) {
				session.releasePlayer();
			}
		}
	}

	private static CameraCanvas camera() {
		Screenable s = AppController.getCurrentDelegate(AppController.instance);
		if (s != null && s.getDisplayable() instanceof CameraCanvas) {
			return (CameraCanvas) s.getDisplayable();
		}
		return null;
	}
}
