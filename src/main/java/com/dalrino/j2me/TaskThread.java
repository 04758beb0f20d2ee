/*
 * Runs one Task on its own thread. Any throwable is logged and its message is shown through
 * showMessageWithTimeout with a timeout of 0.
 */
package com.dalrino.j2me;

import unnamed.Log;

final class TaskThread extends Thread {
    private final Task task;

    TaskThread(TaskWorker queue, Task task) {
        this.task = task;
    }

    public final void run() {
        try {
            task.run();
        } catch (Throwable e) {
            Log.record("runTask exception");
            Log.error(e);
            AppController.showMessageWithTimeout(e.getMessage(), 0);
        }
    }
}
