package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.BaseResponse;

/**
 * Opens the link of the ad line a server answer carried.
 */
final class AdClickListener implements ItemCommandListener {
	private final BaseResponse response;

	AdClickListener(BaseResponse response) {
		this.response = response;
	}

	public final void commandAction(Command command, Item item) {
		AppController.launchUrl(response.adLink);
	}
}
