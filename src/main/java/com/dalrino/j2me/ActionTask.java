package com.dalrino.j2me;

/**
 * A confirm prompt whose confirmed action is run(): start() shows the prompt, confirm runs the
 * action and cancel calls cancel(), which does nothing unless overridden.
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

	final void onCancel() {
		cancel();
	}

	abstract void run();

	void cancel() {
	}
}
