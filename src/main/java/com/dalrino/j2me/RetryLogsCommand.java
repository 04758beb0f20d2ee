package com.dalrino.j2me;

/**
 * Offered after a network failure of SendLogsTask: confirming sends the logs again.
 */
final class RetryLogsCommand extends ActionTask {
    public RetryLogsCommand(SendLogsTask task) {
        super(Strings.translate(StringKeys.RETRY_MESSAGE));
    }

    final void run() {
        AppController.startSendingLogs();
    }
}
