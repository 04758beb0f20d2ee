/*
 * Carries an item's index, flag, label and value. When one of two commands fires on the item, it
 * enqueues a task wrapping a fresh ItemActionListener built from those values.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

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
		// The retranslate command posts LoadResultAction; review posts TranslateAction, as ItemActionListener does.
		if (c == AppController.retranslateCommand) {
			AppController.enqueueTask(new LoadResultAction(new ItemActionListener(index, enabled, label, value)));
		} else if (c == AppController.reviewCommand) {
			AppController.enqueueTask(new TranslateAction(new ItemActionListener(index, enabled, label, value)));
		}
	}

	/**
	 * These static accessors expose the private fields to the package; index needs none, since it
	 * is public and mutable.
	 */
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
