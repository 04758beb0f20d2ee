/*
 * Asks for confirmation, then opens the page at urlMyblogs (or urlMyblogsTest in devMode) with the
 * email and video size appended, and exits.
 */
package com.dalrino.j2me;

import unnamed.Settings;
import unnamed.Log;

final class OpenUrlCommand extends ConfirmAlert {
	public OpenUrlCommand() {
		super(Localizer.getString(MessageKeys.confirmExit));
	}

	void onConfirm() {
		try {
			AppController.getMidlet(AppController.instance)
					.platformRequest(
							Localizer.getString(AppController.devMode ? MessageKeys.urlMyblogsTest
									: MessageKeys.urlMyblogs)
									+ "?e="
									+ Settings.email
									+ "&w="
									+ Settings.videoWidth
									+ "&h="
									+ Settings.videoHeight);
			// Reached only if platformRequest returns normally; any throwable is logged and the
			// app keeps running.
			AppController.exitApp();
		} catch(Throwable e){
			Log.error(e);
		}
	}
}
