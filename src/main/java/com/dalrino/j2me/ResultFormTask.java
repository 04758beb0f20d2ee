package com.dalrino.j2me;

import java.util.Vector;

import javax.microedition.lcdui.Form;

/**
 * Shows the summary form of all suggestions, then unlocks the keyboard.
 */
final class ResultFormTask implements Task {
	private final Form form;
	private final Vector items;

	ResultFormTask(Form form, Vector items) {
		this.form = form;
		this.items = items;
	}

	public final void run() {
		try {
			AppController.setDelegate(new ResultForm(form, items));
		} finally {
			AppController.unlockKeyboard();
		}
	}
}
