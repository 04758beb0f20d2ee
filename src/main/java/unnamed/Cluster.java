package unnamed;

import java.util.Vector;

/**
 * This class represents a cluster of like-sized segment groups.
 * It provides properties that determine its bounds as well as
 * a simple similarity test that can be used to determine if a particular
 * rectangle (bounding rectangle of a segment group, for example)
 * belongs in a cluster by its size or not.
 */
public final class Cluster {
	/**
	 * Counts clusters ever created, so each new cluster gets the next index.
	 */
	private static int nextIndex = 0;
	private static double tolerance = .2;

	public int minWidth=-1;
	public int maxWidth=-1;
	public int minHeight=-1;
	public int maxHeight=-1;
	public Vector members = new Vector();
	private int index=-256;

	/**
	 * Only clusterBySize creates clusters, and each starts with one member.
	 */
	private Cluster(SegmentGroup member){
		addMember(member);
		index = nextIndex++;
	}

	/**
	 * Add a segment group to this cluster, and update cluster properties based on the
	 * bounding rectangle of the added group.
	 */
	public final void addMember(SegmentGroup member){
		members.addElement(member);
		Rect bounds = member.getBounds();
		int width = bounds.getWidth();
		int height = bounds.getHeight();
		// -1 marks a bound not yet set, so the first member sets all four.
		if(minWidth == -1 || minWidth > width) minWidth = width;
		if(maxWidth == -1 || maxWidth < width) maxWidth = width;
		if(minHeight == -1 || minHeight > height) minHeight = height;
		if(maxHeight == -1 || maxHeight < height) maxHeight = height;
	}

	/**
	 * The lower bound on the width, derived from the largest width and the tolerance,
	 * never above the smallest width.
	 */
	public final int getWidthLowerBound(){
		// With tolerance .2 and maxWidth 100 the result is ceil(80) = 80, or minWidth if that is
		// lower.
		int bound = (int) Math.ceil(maxWidth * (1.0-tolerance));
		if(bound > minWidth) bound = minWidth;
		return bound;
	}

	/**
	 * The upper bound on the width, derived from the smallest width and the tolerance,
	 * never below the largest width.
	 */
	public final int getWidthUpperBound(){
		// With tolerance .2 and minWidth 80 the result is 80 / 0.8 = 100, or maxWidth if that is
		// higher.
		int bound = (int) (minWidth / (1.0-tolerance));
		if(bound < maxWidth) bound = maxWidth;
		return bound;
	}

	/**
	 * The lower bound on the height, derived from the largest height and the tolerance,
	 * never above the smallest height.
	 */
	public final int getHeightLowerBound(){
		int bound = (int) Math.ceil(maxHeight * (1.0-tolerance));
		if(bound > minHeight) bound = minHeight;
		return bound;
	}

	/**
	 * The upper bound on the height, derived from the smallest height and the tolerance,
	 * never below the largest height.
	 */
	public final int getHeightUpperBound(){
		int bound = (int) (minHeight / (1.0-tolerance));
		if(bound < maxHeight) bound = maxHeight;
		return bound;
	}

	/**
	 * Return a 0d-1d measure of the similarity, in terms of size, of a particular rectangle
	 * to the supplied cluster, once for each axis.
	 */
	public static Progress similarity(Cluster cluster, Rect candidate){
		int min = cluster.minWidth;
		int max = cluster.maxWidth;
		int candidateSize = candidate.getWidth();
		if(min > candidateSize) min = candidateSize;
		if(max < candidateSize) max = candidateSize;
		double xResult;
		// Spread is the widened range as a share of its far edge: 70..100 gives .3. A far edge of
		// 0 makes the division produce NaN or infinity.
		double xSpread = ((double)(max - min))/((double)max);
		// Written as !(x > tol) so a NaN spread counts as a full match.
		if(!(xSpread > tolerance)){
			xResult = 1.0;
		}else{
			// The score falls linearly past the tolerance: spread .3 gives 1 - .1/.2 = .5, and
			// spread .4 or more gives 0.
			double excessSpread = (xSpread - tolerance);
			xResult = 1.0 - (excessSpread/tolerance);
			if(xResult < 0) xResult = 0;
		}

		min = cluster.minHeight;
		max = cluster.maxHeight;
		candidateSize = candidate.getHeight();
		if(min > candidateSize) min = candidateSize;
		if(max < candidateSize) max = candidateSize;
		double yResult;
		double ySpread = ((double)(max - min))/((double)max);
		if(!(ySpread > tolerance)){
			yResult = 1.0;
		}else{
			double excessSpread = (ySpread - tolerance);
			yResult = 1.0 - (excessSpread/tolerance);
			if(yResult < 0) yResult = 0;
		}
		return new Progress(xResult,yResult);
	}

	/**
	 * Sorts the supplied segment groups in place, largest size first, and groups them
	 * into clusters of similar size.
	 */
	public static Vector clusterBySize(Vector segmentGroups){
		// Pairwise swap sort of the caller's vector, largest first, so the biggest groups seed the
		// clusters.
		for(int i=0; i < segmentGroups.size()-1; i++){
			for(int j=i+1; j<segmentGroups.size(); j++){
				SegmentGroup s1 = (SegmentGroup) segmentGroups.elementAt(i);
				SegmentGroup s2 = (SegmentGroup) segmentGroups.elementAt(j);
				Rect s1Bounds = s1.getBounds();
				Rect s2Bounds = s2.getBounds();
				if(s1Bounds.getSize() < s2Bounds.getSize()){
					segmentGroups.setElementAt(s2, i);
					segmentGroups.setElementAt(s1, j);
				}
			}
		}
		Vector clusters = new Vector();
		for(int i=0; i<segmentGroups.size(); i++){

			SegmentGroup candidate = (SegmentGroup) segmentGroups.elementAt(i);
			Rect bounds = candidate.getBounds();
			boolean matched = false;
			for(int j=0; j<clusters.size(); j++){
				Cluster cluster = (Cluster) clusters.elementAt(j);
				// A group joins the first cluster whose similarity is complete. Otherwise it
				// starts a new cluster.
				Progress similarity = Cluster.similarity(cluster, bounds);
				if(similarity.isComplete()){
					matched = true;
					cluster.addMember(candidate);
					break;
				}
			}
			if(!matched){
				clusters.addElement(new Cluster(candidate));
			}
		}
		return clusters;
	}
}
