package unnamed;

import java.util.Vector;

public final class ScanConfig {
    public double ratioStep, minRatio, maxRatio;
    
    /**
     * The second and fourth arguments are not stored.
     */
    public ScanConfig(double minRatio, double unusedMin, double maxRatio, double unusedMax, double ratioStep) {
        this.minRatio = minRatio;
        this.maxRatio = maxRatio;
        this.ratioStep = ratioStep;
    }

    public final ShapeVerdict checkShape ( Rect bounds, Vector blobs ) {
      // output the bounds
      String str = "rect: " + bounds.left + "," + bounds.top + " -- " + bounds.right + "," + bounds.bottom;
      
      // find the width to height ratio
      double ratio = ((double)bounds.width())/((double)bounds.height());
      
      // create our splitscore that we will return
      ShapeVerdict ps = new ShapeVerdict();
      ps.ratio = ratio;
      ps.minWHRatio = minRatio;
      ps.maxWHRatio = maxRatio;
      
      // if the ratio of the rectangle falls out of the boundaries, return a rejected result
      if ( !( ratio >= this.minRatio && ratio <= this.maxRatio ) ) {
        // A zero width and height give a NaN ratio, which fails both comparisons and so is
        // rejected here as well.
        ps.ratioOK = false;
        ps.goodOrNot = false;
        str = "false 2: ratio: " + ratio + ", min: " + minRatio + ", max: " + maxRatio;
        return ps;
      }
      
      // now add up how far left and right we cover for the different sub-blobs
      double leftSideTopHalf = 0.0, leftSideBottomHalf = 0.0;
      double rightSideTopHalf = 0.0, rightSideBottomHalf = 0.0;
      double centerRatio = 0.0;
      
      int totalpoints = 0;
      
      // find some points used to measure the success of covering
      double rectCenterX = (double)(bounds.left + bounds.right)*0.5;
      double rectCenterY = (double)(bounds.top + bounds.bottom)*0.5;
      double thirdWidth = ((double)bounds.width())/3.0;
      double rectLeftGood = ((double)bounds.width())/3.0;
      double rectRightGood = ((double)bounds.width())*2.0/3.0;
      rectLeftGood += (double)bounds.left;
      rectRightGood += (double)bounds.left;
      
      // run through all the blobs given to us as text-blobs
      for ( int i = 0; i< blobs.size(); i++ ) {
        SegmentGroup blob = (SegmentGroup)blobs.elementAt(i);
        Vector blocks = blob.getSegments();
        for ( int j = 0; j < blocks.size(); j++ ) {
          Run bl = (Run)blocks.elementAt(j);
          totalpoints += bl.length();
          boolean isTop = true;
          // A block whose row equals the centre line counts as top half.
          if ( rectCenterY < bl.row ) isTop = false;
          
          // three cases:
          if ( rectCenterX >= bl.start && rectCenterX < bl.end ) {
            // The block straddles the centre column (start inclusive, end exclusive), so its
            // extent is split at the centre.
            double diffleft = rectCenterX - bl.start;
            double diffright = bl.end - rectCenterX;
            if ( isTop ) {
              leftSideTopHalf += diffleft;
              rightSideTopHalf += diffright;
            } else {
              leftSideBottomHalf += diffleft;
              rightSideBottomHalf += diffright;
            }
          } else if ( rectCenterX < bl.start ) {
            // everything counts as right-most
            if ( isTop ) {
              rightSideTopHalf += (double)bl.length();
            } else {
              rightSideBottomHalf += (double)bl.length();
            }
          } else {
            // everything counts as left-most
            if ( isTop ) {
              leftSideTopHalf += (double)bl.length();
            } else {
              leftSideBottomHalf += (double)bl.length();
            }
          }
          
          // for the ratio parameter we need to look at how much this element overlaps the middle vertical band
          
          double recLeft = Math.min( rectLeftGood, (double)bl.start );
          double recRight = Math.max( rectRightGood, (double)bl.end );
          // Band length plus block length minus their combined span is the block's overlap with
          // the middle third. For a rectangle from 0 to 90 the band is 30 to 60; a block from 20
          // to 50 of length 30 gives 30 + 30 - (60 - 20) = 20. Disjoint ones give zero or less.
          double theRatio = thirdWidth + (double)bl.length() - (recRight - recLeft);
          if ( theRatio > 0.0 ) {
            centerRatio += theRatio;
          }
        }
      }
      
      // now finalize these values
      leftSideTopHalf /= (double)totalpoints;
      rightSideTopHalf /= (double)totalpoints;
      leftSideBottomHalf /= (double)totalpoints;
      rightSideBottomHalf /= (double)totalpoints;
      centerRatio /= (double)totalpoints;
      
      // fill the output struct
      ps.ratioLT = leftSideTopHalf;
      ps.ratioRT = rightSideTopHalf;
      ps.ratioLB = leftSideBottomHalf;
      ps.ratioRB = rightSideBottomHalf;
      ps.ratioCenter = centerRatio;
      
      // calculate the split score: count the values outside the allowed range
      int valuesOff = 0;
      double minQuarterRatio = 0.1;
      // Equal to 8/9. These bounds apply to all five values; a NaN (no ink points) is off too.
      double maxQuarterRatio = 0.8888888888888888;
      ps.quarterRatioMinThresh = minQuarterRatio;
      ps.quarterRatioMaxThresh = maxQuarterRatio;
      if ( !( leftSideTopHalf >= minQuarterRatio && leftSideTopHalf <= maxQuarterRatio ) ) valuesOff++;
      if ( !( rightSideTopHalf >= minQuarterRatio && rightSideTopHalf <= maxQuarterRatio ) ) valuesOff++;
      if ( !( leftSideBottomHalf >= minQuarterRatio && leftSideBottomHalf <= maxQuarterRatio ) ) valuesOff++;
      if ( !( rightSideBottomHalf >= minQuarterRatio && rightSideBottomHalf <= maxQuarterRatio ) ) valuesOff++;
      str = "ratioCenter: " + centerRatio;
      if ( !( centerRatio >= minQuarterRatio && centerRatio <= maxQuarterRatio ) ) valuesOff++;
      
      ps.missCount = valuesOff;
      // At most one value out of range is tolerated.
      if ( valuesOff <= 1 ) {
        ps.goodOrNot = true;
      } else {
        ps.goodOrNot = false;
      }
      
      ps.ratioOK = true;
      return ps;
    }

}
