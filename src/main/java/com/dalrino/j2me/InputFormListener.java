/*
 * Handles back, close and send on an input form. Send requires items 1 and 2 to be non-blank
 * before it starts posting with the screen found by findCameraScreen.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class InputFormListener implements CommandListener {
	private final Form form;

	InputFormListener(Form form) {
		this.form = form;
	}

	public final void commandAction(Command c, Displayable displayable) {
		if (c == AppController.backCommand) {
			AppController.goBack();
		} else if (c == AppController.closeCommand) {
			AppController.instance.showMainMenu();
		} else if (c == AppController.sendCommand) {
			// Items 1 and 2 must be TextFields, and item 0 is not read here. The checks stop at
			// the first blank field, so only one message shows.
			String subject = ((TextField) form.get(1)).getString();
			if (subject == null || subject.trim().length() == 0) {
				AppController.showMessage(Localizer.getString(MessageKeys.infoNeedSubject));
				return;
			}
			String content = ((TextField) form.get(2)).getString();
			if (content == null || content.trim().length() == 0) {
				AppController.showMessage(Localizer.getString(MessageKeys.infoNeedContent));
				return;
			}

			AppController.startPostingBlog(AppController.findCameraScreen(), form);
		}
	}
}
