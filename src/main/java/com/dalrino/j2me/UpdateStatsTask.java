package com.dalrino.j2me;

/**
 * Queued by showWelcome; there are no statistics to update, so run does nothing.
 */
final class UpdateStatsTask implements Task {

	public final void run() {
	}
}
