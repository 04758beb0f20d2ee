package com.dalrino.j2me;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Settings;

/**
 * Shows the recognized items followed by the help note.
 */
public final class ResultForm implements Screenable {
	
	private Form form = null;
	
	private Vector items = null;
	
	public ResultForm(Form form, Vector items) {
		this.form = form;
		this.items = items;
	}

	public Displayable getDisplayable() {
		return form;
	}

	public void notifyPushing() {
		form.deleteAll();
	}
	
	/**
	 * Appends a numbered label and widget per item, then the help note. Nothing is removed here,
	 * so notifyPushing runs first on reuse. Nokia gets a plain string label; other devices get a labelled
	 * StringItem.
	 */
	public void notifyPopping() {
		for (int i = 0; i < items.size(); i++) {
			CharGridItem item = (CharGridItem) items.elementAt(i);
			// append item label
			if (Settings.isNokia()) {
				form.append(Localizer.getString(MessageKeys.textRecognition) + " "
						+ (i + 1) + ":");
			} else {
				form.append(new StringItem(Localizer.getString(MessageKeys.textRecognition)
						+ " " + (i + 1) + ":", ""));
			}
			form.append(item.createSummaryItem());
		}
		
		form.append(Localizer.getString(MessageKeys.infoNeedHelp));
	}
}
