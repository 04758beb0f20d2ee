/*
 * Background loop that takes Tasks from the controller's pending queue in FIFO order and starts
 * each on its own `TaskThread`, so the worker itself runs no task and one slow task doesn't hold
 * up the queue. The loop ends once the controller no longer reports itself initialized.
 */
package com.dalrino.j2me;

 final class TaskWorker extends Thread {
    private final AppController app;

     TaskWorker(AppController appController) {
        super();
        this.app = appController;
    }

    /**
     * Holds the queue's monitor for the whole loop. wait(100) releases it and polls the queue
     * every 100 ms.
     */
    public final void run() {
        synchronized (AppController.getPendingTasks(this.app)) {
            while (AppController.isInitialized(this.app)) {
                if (AppController.getPendingTasks(this.app).isEmpty()) {

						try {
							// An interrupt is printed and the loop carries on polling.
							AppController.getPendingTasks(this.app).wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

                } else {
                    synchronized (AppController.getPendingTasks(this.app)) {
                        if (AppController.getPendingTasks(this.app).size() > 0) {
                            Task event = (Task) AppController.getPendingTasks(this.app).firstElement();
                            AppController.getPendingTasks(this.app).removeElementAt(0);
                            new TaskThread(this, event).start();
                        }
                    }
                }
            }
        }
    }
}
