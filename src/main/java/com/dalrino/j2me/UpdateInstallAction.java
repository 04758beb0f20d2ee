package com.dalrino.j2me;

import javax.microedition.midlet.MIDlet;

import unnamed.Log;

/**
 * Runs on exit after the server announced a new version: asks whether to upgrade; yes opens the
 * new version's address (or the download page when it is no web address). Both answers end the
 * app.
 */
final class UpdateInstallAction extends ConfirmAlert {

	UpdateInstallAction() {
		super(Localizer.getString(MessageKeys.confirmUpgrade));
	}

	final void execute() {
		show();
	}

	final void onConfirm() {
		MIDlet midlet = AppController.getMidlet(AppController.instance);
		String url = AppController.getNewVersion(AppController.instance);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = Strings.translate(AppController.devMode ? TextKeys.URL_DEMO_DEV : TextKeys.URL_DEMO);
		}
		try {
			midlet.platformRequest(url);
		} catch (Throwable ex) {
			Log.error(ex);
		}
		midlet.notifyDestroyed();
	}

	final void onCancel() {
		AppController.getMidlet(AppController.instance).notifyDestroyed();
	}
}
