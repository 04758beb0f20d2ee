package com.dalrino.j2me;

/**
 * Offered after a network failure of StartupTask: confirming sends the logs again.
 */
final class ResetCommand extends ActionTask {
    public ResetCommand(StartupTask task) {
        super(Strings.translate(StringKeys.RETRY_MESSAGE));
    }

    final void run() {
        AppController.startSendingLogs();
    }
}
