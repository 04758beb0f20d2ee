package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The no-camera screen: back leaves it, Import opens the image file browser.
 */
final class DisplayCommandListener implements CommandListener {

	DisplayCommandListener(CameraLauncher launcher) {
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == AppController.backCommand) {
			AppController.goBack();
		} else if (command == AppController.importCommand) {
			new ReflectiveOpenerAction().execute();
		}
	}
}
