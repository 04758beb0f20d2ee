package com.dalrino.j2me;

import java.util.TimerTask;

// clears the owner's capturing flag when the timer fires
final class ResetFlagTask extends TimerTask {
	
	private final CameraCanvas owner;
	
	ResetFlagTask(CameraCanvas owner) {
		this.owner = owner;
	}
	
	/**
	 * Runs on the Timer's thread and only clears capturing.
	 */
	public final void run() {
		owner.capturing = false;
	}
}
