package unnamed;

/**
 * Result of ScanConfig.checkShape: whether a group of segments in a rectangle looks like one
 * character. Only goodOrNot decides; the other values describe the test.
 */
public final class ShapeVerdict {
    public boolean goodOrNot;
    public boolean ratioOK;
    public double ratio, minWHRatio, maxWHRatio;
    public int missCount;
    public double quarterRatioMinThresh, quarterRatioMaxThresh;
    public double ratioLT, ratioRT, ratioLB, ratioRB, ratioCenter;
}
