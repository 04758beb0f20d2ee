package com.dalrino.j2me;

 final class TaskWorker extends Thread {
    private final AppController app;

     TaskWorker(AppController appController) {
        super();
        this.app = appController;
    }

    /**
     * Holds the runner's monitor for the whole loop. wait(100) releases it and polls the queue
     * every 100 ms.
     */
    public final void run() {
        synchronized (AppController.getRunner(this.app)) {
            while (AppController.isRunning(this.app)) {
                if (AppController.getPendingEvents(this.app).isEmpty()) {

						try {
							AppController.getRunner(this.app).wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

                } else {
                    synchronized (AppController.getPendingEvents(this.app)) {
                        // The size is checked again under the queue's own lock before element 0 is
                        // removed. Each event runs on its own new thread.
                        if (AppController.getPendingEvents(this.app).size() > 0) {
                            Callback event = (Callback) AppController.getPendingEvents(this.app).firstElement();
                            AppController.getPendingEvents(this.app).removeElementAt(0);
                            new TaskRunnerThread(this, event).start();
                        }
                    }
                }
            }
        }
    }
}
