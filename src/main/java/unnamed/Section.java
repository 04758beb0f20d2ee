package unnamed;

import java.util.Vector;

public final class Section {
	public Section(Splitter root){
		this.parent = root;
	}
	public Vector children;
	public Vector items;
	public Splitter parent;
	{
		children = new Vector();
		items = new Vector();
		parent = null;
	}
}
