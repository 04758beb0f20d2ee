/*
 * Signals that serialized data is larger than the record store's available space.
 */
package com.dalrino.j2me;

public final class RmsFullException extends StorageException {
	public RmsFullException(String message) {
		super(message);
	}
}
