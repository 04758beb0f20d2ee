package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Item listener that posts an action carrying this handler. Outside code reads enabled, label and
 * value through the static accessors.
 */
public final class ItemCommandHandler implements ItemCommandListener {
	private boolean enabled;
	public int index;

	private String label;
	private int value;

	public ItemCommandHandler(int index, boolean enabled, String label, int value) {
		this.index = index;
		this.enabled = enabled;
		this.label = label;
		this.value = value;
	}

	public void commandAction(Command c, Item item) {
		// The clear command posts LoadResultAction; accept posts TranslateAction.
		if (c == AppController.clearCommand) {
			AppController.postEvent(new LoadResultAction(this));
		} else if (c == AppController.acceptCommand) {
			AppController.postEvent(new TranslateAction(this));
		}
	}

	static boolean isEnabled(ItemCommandHandler _this) {
		return _this.enabled;
	}

	static int getValue(ItemCommandHandler _this) {
		return _this.value;
	}

	static String getLabel(ItemCommandHandler _this) {
		return _this.label;
	}
}
