package com.dalrino.j2me;

/**
 * A confirm prompt whose confirmed action is run(): start() shows the prompt, confirm runs the
 * action and cancel does nothing (ConfirmAlert.onCancel).
 */
abstract class ActionTask extends ConfirmAlert {

	ActionTask(String message) {
		super(message);
	}

	final void start() {
		show();
	}

	final void onConfirm() {
		run();
	}

	abstract void run();
}
