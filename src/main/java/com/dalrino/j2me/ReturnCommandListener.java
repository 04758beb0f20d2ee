package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ReturnCommandListener implements CommandListener {
    ReturnCommandListener() {
        super();
    }

    /**
     * Every command goes back to the previous screen, whichever one fired.
     */
    public final void commandAction(Command command, Displayable displayable) {
        AppController.goBack();
    }
}
