/*
 * Runs a registration submission for one form as a task and turns each kind of failure into a
 * reaction the user sees; whatever happens, the keyboard is unlocked afterwards.
 */
package com.dalrino.j2me;

import java.io.IOException;

import javax.microedition.lcdui.Form;

import unnamed.Log;

final class FormLoader implements Task {
	private final Form form;

	FormLoader(Form form) {
		this.form = form;
	}

	public final void run() {
		try {
			// A TimeoutException gets no reaction beyond the finally block, and an
			// OutOfMemoryError returns to the main menu before it is reported.
			AppController.submitRegistration(form);
		} catch (TimeoutException e) {
		} catch (SecurityException e) {
			AppController.showMessage(Localizer
					.getString(MessageKeys.infoSecurityInternet));
		} catch (OutOfMemoryError e) {
			AppController.instance.showMainMenu();
			AppController.handleException(e);
		} catch (IOException e) {
			Log.record("connection failure: " + e.getMessage());
			new ConnectionErrorHandler(this).show();
		} catch (Throwable e) {
			AppController.handleException(e);
		} finally {
			AppController.unlockKeyboard();
		}
	}

	static Form getForm(FormLoader loader) {
		return loader.form;
	}
}
