/*
 * Opens the result for a history item. An enabled item loads its stored result and shows it, with
 * the item's snapshot store as image source. An item with value 0 is looked up by label, and the
 * response's processed code decides what is stored and shown. Any throwable goes to the
 * controller's exception handler.
 */
package com.dalrino.j2me;

import unnamed.ResponseParser;
import unnamed.Log;

final class TranslateAction implements Callback, Task {
    private final ItemActionListener request;

    TranslateAction(ItemActionListener item) {
        this.request = item;
    }

    public final void execute() {
        SnapshotStore store = SnapshotManager.getProxy(this.request.index);
        try {
            if (ItemActionListener.isEnabled(this.request)) {
                AppController.showDefaultInput();
                CharGridItem fullTrb = SnapshotManager.loadTrb(this.request.index);
                AppController.setImageSource(store);
                AppController.showResult(fullTrb, false);
                return;
            } else if (ItemActionListener.getValue(this.request) == 0) {
                ResponseParser apiResponse = AppController.fetchResponse(ItemActionListener.getLabel(this.request));
                Log.debug("help status: " + apiResponse.processed);
                // Success with code 1: the response fields build the item, which is stored with
                // the snapshot under status 1 and shown.
                if (apiResponse.isSuccess() && apiResponse.processed == 1) {
                    AppController.showDefaultInput();
                    CharGridItem fullTrb2 = new CharGridItem("Recognition:", apiResponse.result, apiResponse.title, apiResponse.samples, apiResponse.hints, apiResponse.width, apiResponse.height);
                    SnapshotManager.storeSnapshot(store.loadSnapshot(), fullTrb2, null, 1);
                    AppController.setImageSource(store);
                    AppController.showResult(fullTrb2, false);
                } else if (apiResponse.processed == 2) {
                    AppController.showDefaultInput();
                    SnapshotManager.storeSnapshot(store.loadSnapshot(), null, null, 2);
                    AppController.restoreCurrentDelegate();
                    AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotRecognizable));
                } else if (apiResponse.processed == 0) {
                    AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotHandled));
                } else if (apiResponse.getMessage() != null && apiResponse.getMessage().length() > 0) {
                    AppController.showMessage(apiResponse.getMessage());
                }
            } else if (ItemActionListener.getValue(this.request) == 2) {
                AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotRecognizable));
            }
        } catch (Throwable ex) {
            AppController.handleException(ex);
        }
    }

    public final void run() {
        execute();
    }
}
