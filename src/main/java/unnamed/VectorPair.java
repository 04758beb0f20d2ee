package unnamed;

import java.util.Vector;

public final class VectorPair {
	public Vector start;
	public Vector end;

	/**
	 * Start and end are stored as given; only the references are kept.
	 */
	public VectorPair(Vector start, Vector end, Vector candidates) {
		this.start = start;
		this.end = end;
	}
}
