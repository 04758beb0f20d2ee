package com.dalrino.j2me;

import java.io.IOException;

/**
 * A call was aborted (the network watchdog fired and has shown its own error).
 */
public class AbortException extends IOException {

	public AbortException() {
	}
}
