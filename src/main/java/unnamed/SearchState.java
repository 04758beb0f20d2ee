package unnamed;

import java.util.Vector;

/**
 * State for one search: the segments that suit the config and those that do not.
 */
public final class SearchState {
	public Vector suitable = new Vector();
	public Vector unsuitable = new Vector();
	public ScanConfig config = null;

	public SearchState(ScanConfig config){
		this.config = config;
	}
}
