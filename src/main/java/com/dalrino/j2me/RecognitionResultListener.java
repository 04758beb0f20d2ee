package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.CandidateResponse;

/**
 * The result form of a fresh recognition: back and "show clip" return to the canvas, close goes
 * to the main menu, blog opens the blog form and more shows all suggestions.
 */
final class RecognitionResultListener implements CommandListener {
	private final CubeCanvas canvas;
	private final CandidateResponse response;

	RecognitionResultListener(CubeCanvas canvas, CandidateResponse response) {
		this.canvas = canvas;
		this.response = response;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == AppController.backCommand || command == AppController.recognizeCommand) {
			AppController.goBack();
		} else if (command == AppController.closeCommand) {
			AppController.instance.showMainMenu();
		} else if (command == AppController.loginCommand) {
			AppController.showBlogForm();
		} else if (command == AppController.moreCommand) {
			AppController.showCachedResults(canvas, response, true);
		}
	}
}
