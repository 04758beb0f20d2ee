package com.dalrino.j2me;

/**
 * Offered after a network failure of FormLoader: confirming submits the form again.
 */
final class ConnectionErrorHandler extends ActionTask {
	private final FormLoader loader;

	ConnectionErrorHandler(FormLoader loader) {
		super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
		this.loader = loader;
	}

	final void run() {
		AppController.showForm(FormLoader.getForm(loader));
	}
}
