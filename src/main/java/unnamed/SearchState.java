package unnamed;

import java.util.Vector;

/**
 * State for one search. The given config is kept as its listener.
 */
public final class SearchState {
	public Vector items = new Vector();
	public Vector pending = new Vector();
	public ScanConfig listener = null;

	public SearchState(ScanConfig config){
		this.listener = config;
	}
}
