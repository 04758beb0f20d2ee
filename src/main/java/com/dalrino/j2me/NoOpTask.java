package com.dalrino.j2me;

/**
 * A Callback whose run has no effect, for calls that require a Callback but no work.
 */
final class NoOpTask implements Callback {
	public final void run() {
		// Do nothing
	}
}
