package com.dalrino.j2me;

/**
 * Reset menu action; running it shows only the loading view.
 */
final class ResetCommand extends ActionTask {
    public ResetCommand(StartupTask app) {
        super(Strings.translate(StringKeys.RESET_LABEL));
    }

    final void run() {
        AppController.showStartup();
    }
}
