/*
 * One-method action hook; FileBrowser's execute builds and shows its file list.
 */
package com.dalrino.j2me;

public interface Callback {

	public void execute();
}
