/*
 * Shows a recognition result's detail form, optionally first saving the camera snapshot with it to
 * history. When saving, it marks the camera screen's source as processed, stores it with the item,
 * and restores the previous delegate even if saving throws. It then records the result, builds a
 * form with recognition and translation, and makes it the current delegate.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import unnamed.Settings;
import unnamed.Log;

final class SaveDetailAction implements Callback, Task {
    private final boolean saveToHistory;
    private final CharGridItem detail;

    SaveDetailAction(boolean shouldSaveToHistory, CharGridItem item) {
        this.saveToHistory = shouldSaveToHistory;
        this.detail = item;
    }

    public final void execute() {
        Log.debug("save tran detail: " + this.saveToHistory);
        try {
            if (this.saveToHistory) {
                AppController.showDefaultInput();
                try {
                    CubeCanvas cameraScreen = AppController.findCameraScreen();
                    cameraScreen.source.processed = true;
                    SnapshotManager.saveSnapshotWithTrb(cameraScreen.source, this.detail);
                } finally {
                    AppController.restoreCurrentDelegate();
                }
            }
            AppController.setCurrentResult(AppController.instance, new StringPair(this.detail));
            Form form = new Form(Localizer.getString(MessageKeys.titleCamera));
            if (AppController.appStore == null) {
                form.addCommand(AppController.blogCommand);
            }
            form.addCommand(AppController.closeCommand);
            form.addCommand(AppController.backCommand);
            // On Nokia the label is appended as a plain string; elsewhere it goes in as a
            // `StringItem` label with empty text.
            if (Settings.isNokia()) {
                form.append(Localizer.getString(MessageKeys.textRecognition) + ":");
            } else {
                form.append(new StringItem(Localizer.getString(MessageKeys.textRecognition) + ":", ""));
            }
            form.append(this.detail.createDetailItem());
            form.append("\n");
            form.append(new StringItem(Localizer.getString(MessageKeys.textTranslation) + "\n", this.detail.translation));
            form.setCommandListener(new DetailCommandListener(this));
            AppController.setDelegate(new ResultScreen(form, this.detail));
        } finally {
            // Runs after any exception too, so a failure in saving or building the form still
            // unlocks input.
            AppController.unlockKeyboard();
        }
    }

    public final void run() {
        execute();
    }
}
