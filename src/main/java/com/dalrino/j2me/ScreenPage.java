/*
 * A screen that can be cleared, populated and shown as a Displayable.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Displayable;

public interface ScreenPage {
	void clear();
	void populateForm();
	Displayable getDisplayable();
}
