/*
 * Routes commands for a screen: the shared back command steps back one level through
 * AppController, and any other command returns to the main menu.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;

final class CommandHandler implements CommandListener {
    CommandHandler(Screen screen) {
    }

    public final void commandAction(final Command cmd, final Displayable displayable) {
	if (cmd == AppController.backCommand) {
	    AppController.goBack();
	} else {
	    // any other command returns to the default page
	    AppController.instance.showMainMenu();
	}
    }
}
