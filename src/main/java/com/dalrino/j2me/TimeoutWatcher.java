package com.dalrino.j2me;

import unnamed.Log;

/**
 * A timer object running in another thread, used for timer guard
 */
final class TimeoutWatcher extends Thread {
	
	/**
	 * polling interval in milliseconds
	 */
	private int timeout = 200;
	
	/**
	 * Private and set only in the constructor, so the deadline counts from construction.
	 */
	private long lastActivity;
	
	private HttpRequest connection;
	
	private boolean background;
	
	public TimeoutWatcher(HttpRequest connection, boolean background) {
		this.connection = connection;
		this.background = background;
		lastActivity = System.currentTimeMillis();
	}
	
	/**
	 * running thread, just time and kill
	 */
	public final void run() {
		while (connection.running) {
			try {
				sleep(timeout);
			} catch (InterruptedException ir) {
				// recheck whether the connection is still running
				continue;
			}
			
			long current;
			synchronized (this) {
				current = System.currentTimeMillis();
				// timeoutSeconds is in seconds: 30 gives a 30,000 ms window, checked about every
				// 200 ms.
				if (current - lastActivity > connection.timeoutSeconds * 1000) {
					// Rechecked so a connection that finished meanwhile is not closed or reported.
					// Background timeouts skip the error dialog.
					if (connection.running) {
						try {
							connection.channel.close();
						} catch (Exception e) {
							// connection may be closed
						}
						connection.running = false;
						AppController.unlockKeyboard();
						if (!background) {
							AppController.handleException(new TimeoutException());
						}
						AppController.restoreCurrentDelegate();
						Log.record("connection timeout tiggered(background:" + background + ")");
						return;
					}
				}
			}	
		}
	}
}
