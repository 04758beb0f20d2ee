package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

 final class CloseCommandListener implements CommandListener {
    CloseCommandListener() {
        super();
    }

    /**
     * Every command returns to the previous screen, whatever was pressed.
     */
    public final void commandAction(Command command, Displayable displayable) {
        AppController.goBack();
    }
}
