package com.dalrino.j2me;

import unnamed.ApiResponse;
import unnamed.Log;

final class TranslateAction implements Callback {
    private final ItemCommandHandler request;

    TranslateAction(ItemCommandHandler item) {
        this.request = item;
    }

    public final void execute() {
        SnapshotStore store = SnapshotManager.getProxy(this.request.index);
        try {
            // An enabled request opens its stored result directly. Otherwise, value 0 parses the
            // label as a response, and value 2 only reports the item as not recognizable.
            if (ItemCommandHandler.isEnabled(this.request)) {
                AppController.showDefaultForm();
                CharGridItem fullTrb = SnapshotManager.loadTrb(this.request.index);
                AppController.setRecorder(store);
                AppController.showRecognitionWait(fullTrb, false);
                return;
            } else if (ItemCommandHandler.getValue(this.request) == 0) {
                ApiResponse apiResponse = AppController.parseResponse(ItemCommandHandler.getLabel(this.request));
                Log.debug("help status: " + apiResponse.processedState);
                // State 1 stores the snapshot with the new result and opens it. State 2 stores it
                // as unrecognizable. State 0 shows the not-handled message.
                if (apiResponse.isSuccess() && apiResponse.processedState == 1) {
                    AppController.showDefaultForm();
                    CharGridItem fullTrb2 = new CharGridItem("Recognition:", apiResponse.resultUrl, apiResponse.thumbnailUrl, apiResponse.sampleUrls, apiResponse.hashUrls, apiResponse.cropWidth, apiResponse.cropHeight);
                    SnapshotManager.storeSnapshot(store.loadSnapshot(), fullTrb2, null, 1);
                    AppController.setRecorder(store);
                    AppController.showRecognitionWait(fullTrb2, false);
                } else if (apiResponse.processedState == 2) {
                    AppController.showDefaultForm();
                    SnapshotManager.storeSnapshot(store.loadSnapshot(), null, null, 2);
                    AppController.restoreCurrent();
                    AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotRecognizable));
                } else if (apiResponse.processedState == 0) {
                    AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotHandled));
                } else if (apiResponse.getErrorMessage() != null && apiResponse.getErrorMessage().length() > 0) {
                    AppController.showMessage(apiResponse.getErrorMessage());
                }
            } else if (ItemCommandHandler.getValue(this.request) == 2) {
                AppController.showMessage(Localizer.getString(MessageKeys.errorHlpNotRecognizable));
            }
        } catch (Throwable ex) {
            Log.logException(ex);
        }
    }
}
