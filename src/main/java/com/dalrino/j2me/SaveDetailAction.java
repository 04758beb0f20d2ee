package com.dalrino.j2me;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import unnamed.DeviceInfo;
import unnamed.Log;

final class SaveDetailAction implements Callback {
    private final boolean saveToHistory;
    private final CharGridItem detail;

    SaveDetailAction(boolean shouldSaveToHistory, CharGridItem item) {
        this.saveToHistory = shouldSaveToHistory;
        this.detail = item;
    }

    public final void execute() {
        Log.debug("save tran detail: " + this.saveToHistory);
        try {
            // The source is flagged before saving. restoreCurrent in finally removes the default
            // form even if saving throws.
            if (this.saveToHistory) {
                AppController.showDefaultForm();
                try {
                    PreviewCanvas cameraScreen = AppController.getCameraScreen();
                    cameraScreen.source.flagged = true;
                    SnapshotManager.saveSnapshotWithCallback(cameraScreen.source, this.detail);
                } finally {
                    AppController.restoreCurrent();
                }
            }
            AppController.setLastResult(AppController.instance, new TextPair(this.detail));
            Form form = new Form(Localizer.getString(MessageKeys.titleCamera));
            // Done is offered only when appStore is null. The detail listener maps it to the
            // search form.
            if (AppController.appStore == null) {
                form.addCommand(AppController.doneCommand);
            }
            form.addCommand(AppController.dismissCommand);
            form.addCommand(AppController.backCommand);
            // Nokia gets a plain string label instead of an empty StringItem.
            if (DeviceInfo.isNokia()) {
                form.append(Localizer.getString(MessageKeys.textRecognition) + ":");
            } else {
                form.append(new StringItem(Localizer.getString(MessageKeys.textRecognition) + ":", ""));
            }
            form.append(this.detail.createItemWithCaption());
            form.append("\n");
            form.append(new StringItem(Localizer.getString(MessageKeys.textTranslation) + "\n", this.detail.caption));
            form.setCommandListener(new DetailCommandListener(this));
            AppController.pushDelegate(new ItemFormScreen(form, this.detail));
        } finally {
            AppController.unlockKeyboard();
        }
    }
}
