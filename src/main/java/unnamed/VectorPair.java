package unnamed;

import java.util.Vector;

public final class VectorPair {
	public Vector start;
	public Vector end;
	/**
	 * Other names of start and end: the chosen and the rejected regions of RegionPlanner.
	 */
	public Vector first, chosenRegions;
	public Vector second, rejectedRegions;

	/**
	 * Start and end are stored as given; only the references are kept.
	 */
	public VectorPair(Vector start, Vector end, Vector candidates) {
		this.start = start;
		this.end = end;
		first = chosenRegions = start;
		second = rejectedRegions = end;
	}
}
