/*
 * Holds a parent ScanConfig and two vectors, children and items, both starting empty.
 */
package unnamed;

import java.util.Vector;

public final class Section {
	public Section(ScanConfig root){
		this.parent = root;
	}
	public Vector children;
	public Vector items;
	public ScanConfig parent;
	{
		children = new Vector();
		items = new Vector();
		// The constructor body runs after this block, so parent still ends up as root.
		parent = null;
	}
}
