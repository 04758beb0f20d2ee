/*
 * Handles commands for an `InputForm`. Back pops the form's own state while `InputForm` reports
 * history, and only then leaves the screen. Close returns to the main menu. Any other command
 * plays two voice clips in order, logging any failure.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import unnamed.Log;

 final class MainCommandListener implements CommandListener {
    private final InputForm form;

    MainCommandListener(InputForm mainForm) {
        this.form = mainForm;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == AppController.backCommand) {
            if (InputForm.hasHistory()) {
                this.form.popState();
            } else {

            AppController.popDelegate(true);
            }
        } else if (command == AppController.closeCommand) {
            AppController.instance.showMainMenu();
        } else {
            try {
                AppController.playVoice("ce4");
                AppController.playVoice("shi4");
            } catch (Throwable ex) {
                Log.error(ex);
            }
        }
    }
}
