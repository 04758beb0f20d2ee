/*
 * Loads the stored snapshot at the request's index and shows it on a canvas; `run()` does the same
 * through `execute()`. The default input screen is shown first, and on a null snapshot the failure
 * is logged and the previous delegate restored.
 */
package com.dalrino.j2me;

import unnamed.Log;
import unnamed.DataSink;

final class LoadResultAction implements Callback, Task {
    private final ItemActionListener request;

    LoadResultAction(ItemActionListener item) {
        this.request = item;
    }

    public final void execute() {
        AppController.showDefaultInput();
        DataSink snapshot = SnapshotManager.getSnapshot(this.request.index);
        if (snapshot == null) {
            Log.record("failed to load:" + this.request.index);
            AppController.restoreCurrentDelegate();
            return;
        }
        AppController.showCanvas(snapshot);
    }

    public final void run() {
        execute();
    }
}
