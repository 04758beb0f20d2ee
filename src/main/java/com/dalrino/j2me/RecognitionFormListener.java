package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.CandidateResponse;

/**
 * The summary form of all suggestions: back leaves it, "help me" asks for human assistance with
 * the canvas's preview and the server's hour.
 */
final class RecognitionFormListener implements CommandListener {
	private final CubeCanvas canvas;
	private final CandidateResponse response;

	RecognitionFormListener(CubeCanvas canvas, CandidateResponse response) {
		this.canvas = canvas;
		this.response = response;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == AppController.backCommand) {
			AppController.goBack();
		} else if (command == AppController.helpMeCommand) {
			AppController.requestAssistance(canvas.getPreviewBytes(), canvas.source, response.hour);
		}
	}
}
