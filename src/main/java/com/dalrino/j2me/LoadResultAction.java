package com.dalrino.j2me;

import unnamed.Log;
import unnamed.SerialRecord;

final class LoadResultAction implements Callback {
    private final ItemCommandHandler request;

    LoadResultAction(ItemCommandHandler item) {
        this.request = item;
    }

    public final void execute() {
        AppController.showDefaultForm();
        // The default form is shown before loading. A missing snapshot is logged and the previous
        // screen is restored.
        SerialRecord snapshot = SnapshotManager.getSnapshot(this.request.index);
        if (snapshot == null) {
            Log.report("failed to load:" + this.request.index);
            AppController.restoreCurrent();
            return;
        }
        AppController.showCameraScreen(snapshot);
    }
}
