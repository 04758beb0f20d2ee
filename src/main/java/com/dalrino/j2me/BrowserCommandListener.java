package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Commands of the file browser list: back leaves it; selecting an entry opens it on its own
 * thread, since it reads the file system.
 */
final class BrowserCommandListener implements CommandListener {

	BrowserCommandListener(FileBrowser browser) {
	}

	public final void commandAction(Command command, Displayable page) {
		if (command == AppController.backCommand) {
			AppController.goBack();
		} else if (command == List.SELECT_COMMAND) {
			List list = (List) page;
			new Thread(new DirectoryOpenTask(this, list.getString(list.getSelectedIndex()), list)).start();
		}
	}
}
