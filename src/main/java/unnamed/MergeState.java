package unnamed;

import java.util.Vector;

/**
 * Working state of RegionPlanner.buildCandidates while it searches one cluster: the cluster's
 * size bounds, the extent of the current strip and the counts gathered so far.
 */
public final class MergeState {
    public int missingCount;
    public boolean foundComplete;
    public int minWidth, minHeight, maxWidth, maxHeight;
    public int top, bottom, left, right;
    public Vector bestIncomplete;
    public boolean horizontal;
}
