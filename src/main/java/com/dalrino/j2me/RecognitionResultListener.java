package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.CandidateResponse;

/**
 * The result form of a fresh recognition: "show clip" returns to the canvas and more shows all
 * suggestions; back, close and blog are the detail form's (DetailCommandListener).
 */
final class RecognitionResultListener implements CommandListener {
	private final CubeCanvas canvas;
	private final CandidateResponse response;

	RecognitionResultListener(CubeCanvas canvas, CandidateResponse response) {
		this.canvas = canvas;
		this.response = response;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == AppController.showClipCommand) {
			AppController.goBack();
		} else if (command == AppController.moreCommand) {
			AppController.showCachedResults(canvas, response, true);
		} else {
			new DetailCommandListener(null).commandAction(command, displayable);
		}
	}
}
