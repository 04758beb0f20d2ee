/*
 * Checked exception whose message is the localized time-out text.
 */
package com.dalrino.j2me;

public final class TimeoutException extends Exception {

	public TimeoutException() {
		super(Localizer.getString(MessageKeys.errorTimeOut));
	}
}
