/*
 * Handles commands on a form. Edit checks the required text fields before showing the form, share
 * refills it through fillAccountForm with null, and back returns to the previous screen.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class FormSubmitListener implements CommandListener {
	private final Form form;

	FormSubmitListener(Form form) {
		this.form = form;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == AppController.editCommand) {
			// Which fields are required depends on appStore. When it is null the last two items
			// are checked, otherwise only the first, and each must be a TextField or the cast
			// throws.
			if (AppController.appStore == null) {
				String s = ((TextField) form.get(form.size() - 2)).getString();
				// Blank means null or only whitespace, so a field holding "  " fails the check and
				// the method returns before showing the form.
				if (s == null || s.trim().length() == 0) {
					AppController.showMessage(Localizer
							.getString(MessageKeys.infoNeedEmail));
					return;
				}
				s = ((TextField) form.get(form.size() - 1)).getString();
				if (s == null || s.trim().length() == 0) {
					AppController.showMessage(Localizer
							.getString(MessageKeys.infoNeedCode));
					return;
				}
			} else {
				String s = ((TextField) form.get(0)).getString();
				if (s == null || s.trim().length() == 0) {
					AppController.showMessage(Localizer
							.getString(MessageKeys.infoNeedOrderid));
					return;
				}
			}
			AppController.showForm(form);
		} else if (c == AppController.shareCommand) {
			AppController.fillAccountForm(form, null);
		} else if (c == AppController.backCommand) {
			AppController.goBack();
		}
	}
}
