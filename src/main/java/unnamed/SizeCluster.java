package unnamed;

import java.util.Vector;

/**
 * Represents a collection of BlobShape objects whose bounding rectangles
 * are similar in size along both the x and y axis.
 */
public final class SizeCluster {
  // minimum and maximum widths describe the range of sizes that can be
  // considered similar in size along the x-axis
  public int minWidth = -1;
  /**
   * -1 means no shape added yet; add() replaces it on the first shape, so min and max are both
   * that shape's size afterwards.
   */
  public int maxWidth = -1;
  
  // minimum and maximum heights describe the range of sizes that can be
  // considered similar in size along the y-axis
  public int minHeight = -1;
  public int maxHeight = -1;

  // members is a Vector containing (BlobShape) objects
  public Vector members = new Vector();
  
  /**
   * Holds -256 only until the constructor assigns the next value of instanceCount.
   */
  private int index = -256;
  
  // these static variables represent the global index and tolerance values 
  // for all instances of this type

  // instanceCount is used to assign an incremental index to each created
  // instance
  private static int instanceCount = 0;
  
  // Two widths (w1, w2) are considered fully similar if:
  // ((Math.max(w1, w2) - Math.min(w1, w2)) / Math.max(w1, w2)) <= tolerance
  private static double tolerance = 0.2;
  
  // Constructor: creates a new SizeCluster instance using the given shape
  private SizeCluster (BlobShape shape) {
    // add() runs before the index is assigned, so the range fields are set from this one shape,
    // with min equal to max on each axis.
    this.add(shape);
    this.index = SizeCluster.instanceCount++;
  }
  
  // add(): expands the clusters current range of sizes by adding a BlobShape
  public final void add (BlobShape shape) {
    this.members.addElement(shape);
    
    Rectangle shapeBounds = shape.getBounds();
    int width = shapeBounds.width();
    int height = shapeBounds.height();
    
    // The -1 check lets the first shape set the range; every later shape only widens it.
    if (this.minWidth == -1
        || this.minWidth > width) {
      this.minWidth = width;
    }

    if (this.maxWidth == -1
        || this.maxWidth < width) {
      this.maxWidth = width;
    }

    if (this.minHeight == -1
        || this.minHeight > height) {
      this.minHeight = height;
    }

    if (this.maxHeight == -1
        || this.maxHeight < height) {
      this.maxHeight = height;
    }
  }

  // getLowerWidth(): returns the the smallest width along the x-axis that can
  // be considered similar in size to this cluster.
  // 
  // it is the smaller of either the smallest width, or the similarity-cutoff,
  // for the largest width
  public final int getLowerWidth() {
    // Truncating-safe lower cutoff, e.g. maxWidth 52 with tolerance 0.2 gives ceil(41.6) = 42; if
    // minWidth is 35 the result is 35.
    int lowerWidth = 
      (int)Math.ceil(((double)this.maxWidth) * (1.0 - tolerance));
    
    if (lowerWidth > this.minWidth) {
      lowerWidth = this.minWidth;
    }
    
    return lowerWidth;
  }
  
  // getUpperWidth(): returns the the largest width along the x-axis that can
  // be considered similar in size to this cluster.
  // 
  // it is the larger of either the highest width, or the similarity-cutoff,
  // for the smallest width
  public final int getUpperWidth () {
    // The cast truncates, e.g. minWidth 42 gives 42 / 0.8 = 52.5, so 52; a maxWidth of 60 would be
    // returned instead.
    int upperWidth = (int)(((double)this.minWidth) / (1.0 - tolerance));
    
    if (upperWidth < this.maxWidth) {
      upperWidth = this.maxWidth;
    }
    
    return upperWidth;
  }

  // getLowerHeight(): returns the the smallest height along the y-axis that
  // can be considered similar in size to this cluster.
  // 
  // it is the smaller of either the smallest height, or the similarity-cutoff,
  // for the largest height
  public final int getLowerHeight () {
    // Same rule as getLowerWidth, applied to heights.
    int lowerHeight = 
      (int)Math.ceil(((double)this.maxHeight) * (1.0 - tolerance));
    
    if (lowerHeight > this.minHeight) {
      lowerHeight = this.minHeight;
    }
    
    return lowerHeight;
  }

  // getUpperHeight(): returns the the largest height along the y-axis that can
  // be considered similar in size to this cluster.
  // 
  // it is the larger of either the highest height, or the similarity-cutoff,
  // for the smallest height
  public final int getUpperHeight () {
    // Same rule as getUpperWidth, applied to heights; the cast truncates.
    int upperHeight = (int)(((double)this.minHeight) / (1.0 - tolerance));
    
    if (upperHeight < this.maxHeight) {
      upperHeight = this.maxHeight;
    }
    
    return upperHeight;
  }

  // similarityOf(): returns a ScalePair object containing the proportion of
  // similarity between the given size and the given cluster, along both the
  // x- and y-axis.  each value lies between 0 and 1: it is 1 when the
  // cluster's range, extended by the given size, stays within the tolerance
  // on that axis, and falls towards 0 the further it exceeds it.
  public static ScalePair similarityOf (SizeCluster cluster,
                                                Rectangle shape) {
    SizeCluster thisCluster = cluster;
    Rectangle thisRect = shape;

    // A = min(minWidth, shapeWidth), B = max(maxWidth, shapeWidth)
    //
    // proportion = ((B - A) / B)
    //
    // if proportion > tolerance, then divide (proportion - tolerance) by
    // tolerance:
    //     
    //     this gives us a value that is higher the higher the
    //     proportional difference is
    //
    // subtract this value from 1 (not going below 0)

    double widthProportion =
      1.0;
    
    int minWidth = thisCluster.minWidth;
    int maxWidth = thisCluster.maxWidth;
    int shapeWidth = thisRect.width();

    // Extend the cluster's range by the shape without changing the cluster itself.
    if (minWidth > shapeWidth) {
      minWidth = shapeWidth;
    }
    
    if (maxWidth < shapeWidth) {
      maxWidth = shapeWidth;
    }
    
    // With range 40..50 and tolerance 0.2: width 45 gives 0.1, so 1.0; width 35 gives 0.3, so 0.5;
    // width 30 gives 0.4, so 0. If every width is 0 this is NaN, the test below is false and the
    // value stays 1.0.
    double tempProportion = 
      ((double)(maxWidth - minWidth)) / ((double)maxWidth);

    if (tempProportion > tolerance) {
      double tempSub = tempProportion - tolerance;
      
      widthProportion = 1 - (tempSub / tolerance);
      
      if (widthProportion < 0) {
        widthProportion = 0;
      }
    }
    
    double heightProportion =
      1.0;
    
    int minHeight = thisCluster.minHeight;
    int maxHeight = thisCluster.maxHeight;
    int shapeHeight = thisRect.height();

    if (minHeight > shapeHeight) {
      minHeight = shapeHeight;
    }
    
    if (maxHeight < shapeHeight) {
      maxHeight = shapeHeight;
    }
    
    // Same calculation as for width; all-zero heights also leave 1.0.
    tempProportion = ((double)(maxHeight - minHeight)) / ((double)maxHeight);
    
    if (tempProportion > tolerance) {
      double tempSub = tempProportion - tolerance;
      
      heightProportion = 1 - (tempSub / tolerance);
      
      if (heightProportion < 0) {
        heightProportion = 0;
      }
    }

    return new ScalePair(widthProportion, heightProportion);
  }
  
  // groupBySize(): groups a collection of BlobShape objects into SizeCluster
  // objects, and returns the primary Vector of result SizeCluster objects.
  // the given Vector is sorted in place.
  // 
  // algorithm description:
  // 
  //   0. sort Vector elements by area in order of largest to smallest
  //   
  //   1. add each shape to the first SizeCluster that is fully similar in
  //      size to it;
  //   2. if no SizeCluster is similar in size to the given shape,
  //      then create a new cluster using that shape
  public static Vector groupBySize (Vector shapeArray) {
    Vector vector = shapeArray;
    int vectorLength = vector.size();
    
    // sort the elements so that they are ordered in descending order by area
    for (int p = 0; p < vectorLength - 1; p++) {
      for (int q = (p + 1); q < vectorLength; q++) {
        BlobShape currShape1 = (BlobShape)vector.elementAt(p);
        BlobShape currShape2 = (BlobShape)vector.elementAt(q);
        Rectangle currRect1 = currShape1.getBounds();
        Rectangle currRect2 = currShape2.getBounds();
        
        if (currRect1.area() < currRect2.area()) {
          // swap if currRect1 is smaller than currRect2
          vector.setElementAt(currShape2, p);
          vector.setElementAt(currShape1, q);
        }
      }
    }
    
    // resulting Vector (vector of SizeCluster objects)
    Vector grouped = new Vector();
    
    // shapeArray is the same Vector as vector, so shapes are visited largest area first. An empty
    // input returns an empty Vector.
    for (int i = 0; i < shapeArray.size(); i++) {
      // get the size bounds of the current shape
      BlobShape currShape = (BlobShape)shapeArray.elementAt(i);
      Rectangle currRect = currShape.getBounds();
      
      // used as a boolean flag
      int foundSimilar = 0;
        
      // cycle through the resulting collection of SizeCluster objects and
      // add the shape to the first cluster that is similar in size to it
      // in both width and height
      for (int j = 0; j < grouped.size(); j++) {
        SizeCluster thisCluster = (SizeCluster)grouped.elementAt(j);
          
        // see if the current shape is similar in size to the given cluster
        ScalePair similarity = SizeCluster.similarityOf(thisCluster, currRect);
          
        // Joining a cluster widens its range, so later shapes are compared against the extended
        // range.
        if (similarity.isFullScale() == true) {
          thisCluster.add(currShape);
          foundSimilar = 1;
          // A shape joins only the first matching cluster, so the cluster order decides ties.
          break;
        }
      }
      
      // A shape that matches no cluster starts a new one and is its first member.
      if (foundSimilar == 0) {
        // start a new cluster with this shape
        grouped.addElement(new SizeCluster(currShape));
      }
    }
    
    return grouped;
  }
}
