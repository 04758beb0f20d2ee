package com.dalrino.j2me;

/**
 * A Task whose run has no effect, for calls that require a Task but no work.
 */
final class NoOpTask implements Task {
	public final void run() {
		// Do nothing
	}
}
