package com.dalrino.j2me;

import unnamed.Log;

/**
 * Collects garbage and logs the memory left.
 */
final class RunGCTask implements Task {

	public final void run() {
		System.gc();
		Log.logMemory("gc");
	}
}
