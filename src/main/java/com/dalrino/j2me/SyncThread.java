package com.dalrino.j2me;

import unnamed.Log;
import unnamed.Settings;

/**
 * Started by the server's "sync" message: reloads the texts of the current language in the
 * background. A failure is only logged.
 */
final class SyncThread extends Thread {

	public final void run() {
		try {
			AppController.downloadLanguage(Settings.language, 0, true);
		} catch (Throwable t) {
			Log.record("sync failed");
			Log.error(t);
		}
	}
}
