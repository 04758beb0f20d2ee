package unnamed;

import java.util.Vector;

/**
 * Groups the non-empty pixels of a blob map into connected regions.
 * Horizontal runs are found row by row and joined into groups, groups that
 * lie close together are merged, small groups contained in others are
 * dropped, and the regions are finally selected by {@link RegionPlanner}.
 */
public final class BlobGrouper {
	// Minimum pixel area of a group; lowered for small images
	private static int MIN_BLOB_PIXELS =  64;

	// Width or height ratio above which a much smaller group counts as a thin part of another
	private static final double MAX_ASPECT_RATIO = 5.0;

	// Base distance below which groups are merged
	private static final double MIN_GAP = 2;

	// Fraction of the image size below which a group may widen the merge distance
	private static final double SIZE_FRACTION = 1/MAX_ASPECT_RATIO;

	// Factor applied to a small group's size to widen the merge distance
	private static final double MIN_GAP_FACTOR = 0.08;

	// Overlap ratio below which a thin group is kept apart
	private static final double OVERLAP_THRESHOLD = 0.7;
	public static boolean verbose = false;

	/**
	 * Returns the value set by the latest groupBlobs call.
	 */
	public static int getMinBlobPixels(){
		return MIN_BLOB_PIXELS;
	}

	/**
	 * blobMap is row-major with imageWidth*imageHeight entries, -1 marking empty pixels. Returns
	 * the groups chosen by RegionPlanner, minus those covering more than half the image when
	 * several are chosen.
	 */
	public static Vector groupBlobs(final int[] blobMap, final int imageWidth,
			final int imageHeight, final double adaptiveScale) {
		// small blob min size for small images
		if (imageWidth * imageHeight >= 160*120) {
			// The threshold is 160x120 = 19200 pixels; the static field keeps this value for later
			// calls.
			MIN_BLOB_PIXELS =  64;
		} else {
			MIN_BLOB_PIXELS =  32;
		}
		// Local copy so the rest of this call uses the threshold just chosen.
		final int MIN_BLOB_PX = MIN_BLOB_PIXELS;
		final Vector fullGroupList = new Vector();
		final Vector candidateList = new Vector(); // groups still open on the current row
		SegmentGroup candidateGroup;
		Run newRun;
		int y;
		int x;
		boolean inRun;
		int runStart;
		int idx;
		SegmentGroup firstMatch;
		boolean joined;
		int k;
		// A group stays in candidateList only while it has a run on the current row, which limits
		// adjacency tests to groups that can still touch the next row.
		for (y = 0; y < imageHeight; ++y) {
			inRun = false;
			runStart = -1;

			// Scan row for runs of non-empty pixels
			for (x = 0; x < imageWidth; ++x) {
				idx = y * imageWidth + x;

				if (!inRun && blobMap[idx] != -1) {
					inRun = true;
					runStart = x;
				} else if (inRun && blobMap[idx] == -1) {
					inRun = false;
					// x is the first empty pixel, so the run end is exclusive.
					newRun = new Run(runStart, x, y);
					firstMatch = null;
					joined = false;

					// The run joins the first adjacent group, further adjacent groups are merged into it
					for (k = 0; k < candidateList.size(); ++k) {
						candidateGroup = ((SegmentGroup) candidateList.elementAt(k));
						if (candidateGroup.isAdjacentTo(newRun)) {
							if (firstMatch == null) {
								firstMatch = candidateGroup;
								candidateGroup.addSegment(newRun);
								joined = true;
							} else {
								// The merged group leaves the list and k steps back so the element
								// shifted into slot k is still checked.
								candidateList.removeElementAt(k);
								firstMatch.mergeFrom(candidateGroup);
								k--;
							}
						}
					}
					if (!joined) {
						candidateGroup = new SegmentGroup(blobMap, imageWidth, imageHeight);
						candidateGroup.addSegment(newRun);
						candidateList.addElement(candidateGroup);
					}
					runStart = -1;
				}
			}

			// Handle run that reaches right edge
			if (inRun && runStart != -1) {
				// A run reaching the right edge ends at imageWidth, matching the exclusive end
				// above.
				newRun = new Run(runStart, imageWidth, y);
				firstMatch = null;
				joined = false;

				for (k = 0; k < candidateList.size(); k++) {
					candidateGroup = (SegmentGroup) candidateList.elementAt(k);
					if (candidateGroup.isAdjacentTo(newRun)) {
						if (firstMatch == null) {
							firstMatch = candidateGroup;
							candidateGroup.addSegment(newRun);
							joined = true;
						} else if (firstMatch != candidateGroup) {
							candidateList.removeElementAt(k);
							firstMatch.mergeFrom(candidateGroup);
							k--;
						}
					}
				}
				if (!joined) {
					candidateGroup = new SegmentGroup(blobMap, imageWidth, imageHeight);
					candidateGroup.addSegment(newRun);
					candidateList.addElement(candidateGroup);
				}
			}

			// Move completed groups to final list
			for (k = 0; k < candidateList.size(); ++k) {
				candidateGroup = (SegmentGroup) candidateList.elementAt(k);
				// A group with no run on row y cannot touch later rows, so it is final.
				if (!candidateGroup.hasRow(y)) {
					candidateList.removeElementAt(k);
					fullGroupList.addElement(candidateGroup);
					k--; // it's removed from list, so re-check the same index
				}
			}
		}

		// Move remaining groups to final list
		for (k = 0; k < candidateList.size(); ++k) {
			fullGroupList.addElement(candidateList.elementAt(k));
		}
		candidateList.removeAllElements();

		// Merge groups that lie close to each other
		boolean merged;
		SegmentGroup groupA;
		SegmentGroup groupB;
		Rect boundsA;
		Rect boundsB;
		double mergeThreshold;
		double distX;
		double distY;
		int m;
		int n;
		// Whole passes repeat until one merges nothing, since a merge grows bounds and can bring
		// new pairs within range. Each pass is quadratic in the group count.
		do {
			merged = false;

			for (m = 0; m < fullGroupList.size() - 1; ++m) {
				for (n = m + 1; n < fullGroupList.size(); ++n) {
					groupA = (SegmentGroup) fullGroupList.elementAt(m);
					groupB = (SegmentGroup) fullGroupList.elementAt(n);
					boundsA = groupA.getBounds();
					boundsB = groupB.getBounds();

					// A much smaller, elongated group that barely overlaps the other one is kept apart
					final boolean bIsThinPartOfA = boundsA.area() * 0.5 > boundsB.area()
							&& (boundsA.width() > boundsB.width() * MAX_ASPECT_RATIO
									&& boundsB.area() > MIN_BLOB_PX && boundsB.overlapRatio(boundsA) < OVERLAP_THRESHOLD
							|| boundsA.height() > boundsB.height() * MAX_ASPECT_RATIO
									&& boundsB.area() > MIN_BLOB_PX && boundsB.overlapRatio(boundsA) < OVERLAP_THRESHOLD);
					final boolean aIsThinPartOfB = boundsB.area() * 0.5 > boundsA.area()
							&& (boundsB.width() > boundsA.width() * MAX_ASPECT_RATIO
									&& boundsA.area() > MIN_BLOB_PX && boundsA.overlapRatio(boundsB) < OVERLAP_THRESHOLD
							|| boundsB.height() > boundsA.height() * MAX_ASPECT_RATIO
									&& boundsA.area() > MIN_BLOB_PX && boundsA.overlapRatio(boundsB) < OVERLAP_THRESHOLD);
					if (bIsThinPartOfA || aIsThinPartOfB) {
						continue;
					}

					// Check for containment
					if (boundsA.contains(boundsB) || boundsB.contains(boundsA)) {
						continue;
					}

					// Pairs for which both overlapX and overlapY are at most 0 are never merged.
					if (Rect.overlapX(boundsA, boundsB) <= 0 && Rect.overlapY(boundsA, boundsB) <= 0) {
						continue;
					}

					// Horizontal gap between the bounds
					if (boundsA.contains(boundsB) || boundsB.contains(boundsA)) {
						distX = 0.0;
					} else {
						if (boundsA.intersects(boundsB)) {
							distX = 0.0;
						} else {
							// Distance is the gap between facing edges, and 0 when the horizontal
							// spans overlap; A.left 50 and B.right 45 give 5.
							if (boundsB.right >= boundsA.left && boundsB.left <= boundsA.right) {
								distX = 0.0;
							} else {
								if (boundsB.right < boundsA.left) {
									distX = boundsA.left - boundsB.right;
								} else {
									distX = boundsB.left - boundsA.right;
								}
							}
						}
					}

					// Vertical gap between the bounds
					if (boundsA.contains(boundsB) || boundsB.contains(boundsA)) {
						distY = 0.0;
					} else {
						if (boundsA.intersects(boundsB)) {
							distY = 0.0;
						} else {
							if (boundsB.bottom >= boundsA.top && boundsB.top <= boundsA.bottom) {
								distY = 0.0;
							} else {
								if (boundsB.bottom < boundsA.top) {
									distY = boundsA.top - boundsB.bottom;
								} else {
									distY = boundsB.top - boundsA.bottom;
								}
							}
						}
					}

					// Small groups widen the merge distance
					mergeThreshold = MIN_GAP;
					// SIZE_FRACTION is 0.2. A side shorter than a fifth of the image sets the
					// threshold to 8% of that side, which only exceeds MIN_GAP past 25 pixels: a
					// 100-pixel-wide group in a 640-wide image allows gaps below 8.
					if (boundsA.width() < imageWidth * SIZE_FRACTION) {
						mergeThreshold = Math.max(mergeThreshold, boundsA.width() * MIN_GAP_FACTOR);
					}
					if (boundsB.width() < imageWidth * SIZE_FRACTION) {
						mergeThreshold = Math.max(mergeThreshold, boundsB.width() * MIN_GAP_FACTOR);
					}
					if (boundsA.height() < imageHeight * SIZE_FRACTION) {
						mergeThreshold = Math.max(mergeThreshold, boundsA.height() * MIN_GAP_FACTOR);
					}
					if (boundsB.height() < imageHeight * SIZE_FRACTION) {
						mergeThreshold = Math.max(mergeThreshold, boundsB.height() * MIN_GAP_FACTOR);
					}

					// Both gaps must be below the threshold. n steps back because the next group
					// has shifted into slot n; groupA stays at m.
					if (distX < mergeThreshold && distY < mergeThreshold) {
						groupA.mergeFrom(groupB);
						fullGroupList.removeElementAt(n);
						--n;
						groupA.getBounds();
						merged = true;
					}
				}
			}
		} while (merged);

		// Sort by area, largest first
		BlobGrouper.sortByArea(fullGroupList);

		// Remove small groups contained in another group
		for (m = 0; m < fullGroupList.size(); ++m) {
			// Areas here are bounding-box areas, not pixel counts. A group below MIN_BLOB_PX
			// inside another group's bounds is removed, and n steps back after removal.
			for (n = 0; n < fullGroupList.size(); ++n) {
				if (m != n) {
					groupA = (SegmentGroup) fullGroupList.elementAt(m);
					groupB = (SegmentGroup) fullGroupList.elementAt(n);
					boundsA = groupA.getBounds();
					boundsB = groupB.getBounds();
					if (boundsB.area() < MIN_BLOB_PX && boundsA.contains(boundsB)) {
						fullGroupList.removeElementAt(n);
						n--;
					}
				}
			}
		}

		final int length = blobMap.length;
		final VectorPair regionSelection = RegionPlanner.selectRegions(length, fullGroupList,
			adaptiveScale, -1);

		// A single selected region is returned even if it covers most of the image.
		if (regionSelection.first.size() > 1) {
			// Groups covering more than half of the image are moved to the second list
			for (m = 0; m < regionSelection.first.size(); ++m) {
				final SegmentGroup blob = (SegmentGroup) regionSelection.first.elementAt(m);
				final Rect blobBounds = blob.getBounds();
				// For 160x120 that means more than 9600 pixels; such groups go to second, which is
				// not returned.
				if (blobBounds.area() > length * 0.5) {
					regionSelection.first.removeElementAt(m);
					regionSelection.second.addElement(blob);
					m--;
				}
			}
		}

		return regionSelection.first;
	}

	public static void log(final String s){
	}

	/**
	 * Exchange sort, largest bounding-box area first; quadratic, and equal areas keep no fixed
	 * order.
	 */
	private static void sortByArea(Vector groups) {
		SegmentGroup groupA;
		SegmentGroup groupB;
		Rect boundsA;
		Rect boundsB;
		for (int m = 0; m < groups.size() - 1; ++m) {
			for (int n = m + 1; n < groups.size(); ++n) {
				groupA = (SegmentGroup) groups.elementAt(m);
				groupB = (SegmentGroup) groups.elementAt(n);
				boundsA = groupA.getBounds();
				boundsB = groupB.getBounds();

				if (boundsA.area() < boundsB.area()) {
					groups.setElementAt(groupA, n);
					groups.setElementAt(groupB, m);
				}
			}
		}
	}
}
