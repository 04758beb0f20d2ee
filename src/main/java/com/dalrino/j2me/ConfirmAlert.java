/*
 * Base for yes/no prompts. `show()` puts the message in a confirmation alert with send and cancel
 * commands and hands command handling to a `CommandDispatcher` built with this alert. Subclasses
 * supply `onConfirm`; `onCancel` does nothing unless overridden.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

abstract class ConfirmAlert {
    private String message;

    public ConfirmAlert(String message) {
        this.message = message;
    }

    public final void show() {
        Alert alert = new Alert(Localizer.getString(MessageKeys.titleConfirm), this.message, null,
        		AlertType.CONFIRMATION);
        alert.addCommand(AppController.sendCommand);
        alert.addCommand(AppController.cancelCommand);
        alert.setCommandListener(new CommandDispatcher(this));
        AppController.showAlert(alert);
    }

    void onCancel() {
    }

    abstract void onConfirm();
}
