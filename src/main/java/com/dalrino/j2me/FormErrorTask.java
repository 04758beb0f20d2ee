package com.dalrino.j2me;

/**
 * Offered after a network failure of DisplayFormTask: confirming submits the form again.
 */
final class FormErrorTask extends ActionTask {
	private final DisplayFormTask task;

	FormErrorTask(DisplayFormTask task) {
		super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
		this.task = task;
	}

	final void run() {
		AppController.showForm(DisplayFormTask.getForm(task));
	}
}
