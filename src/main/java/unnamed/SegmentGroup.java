package unnamed;

import java.util.Vector;

/**
 * Collection of Run objects that make up a shape in a bitmap.
 */
public final class SegmentGroup {

   /**
    * Runs in insertion order; scanFrom and isAdjacentTo assume they arrive row by row from the top
    * down.
    */
   private Vector segments = new Vector();
   private Rect bounds = null;
   /**
    * Index of the first run on the largest row added so far, or -1 while empty. isAdjacentTo
    * starts scanning here.
    */
   private int scanFrom = -1;
   /**
    * Kept by reference, not copied, so later writes to the array change what matchScore samples.
    * width is its row stride.
    */
   private int[] pixels;
   private int width;
   /**
    * -1 means not computed. Every add or merge resets it.
    */
   private double cachedScore = -1;
   private Vector extraSegments = new Vector();

   public SegmentGroup(int[] pixels, int width, int height) {
      this.pixels = pixels;
      this.width = width;
   }

   /**
    * Returns the Run objects that make up this group.
    */
   public final Vector getSegments() {
      return segments;
   }

   /**
    * Returns whether this group contains a segment that includes the given row.
    */
   public final boolean hasRow(int row) {
      for (int i = 0; i < segments.size(); i++) {
         Run run = (Run)segments.elementAt(i);
         if (run.row == row) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns whether the given segment lies on the row just below a segment
    * of the group and overlaps or touches it horizontally. Only segments from
    * the first one on the lowest row added so far are checked.
    */
   public final boolean isAdjacentTo(Run run) {
      if (segments.size() > 0) {
         for (int i = scanFrom; i < segments.size(); i++) {
            Run r = (Run)segments.elementAt(i);
            // Ends within one column of each other count as touching, so runs that meet only
            // diagonally still join. For example, a run spanning 3..5 touches one below starting
            // at 6.
            if (r.row + 1 == run.row && r.end >= run.start - 1 && r.start <= run.end + 1) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Adds all the segments from another group to this one and resets its bounds.
    */
   public final void mergeFrom(SegmentGroup g) {
      // g must not be this group. The loop rereads g's size while adding to the same vector, so it
      // would never end.
      for (int i = 0; i < g.segments.size(); i++) {
         addSegment((Run)g.segments.elementAt(i));
      }
      bounds = null;
      cachedScore = -1;
   }

   /**
    * Adds a segment to this group and clears its cached bounds.
    */
   public final void addSegment(Run run) {
      segments.addElement(run);
      bounds = null;
      cachedScore = -1;
      // scanFrom moves only when a run lands on a lower row, so it stays on the first run of that
      // row.
      if (scanFrom == -1) {
         scanFrom = segments.size() - 1;
      } else {
         Run scanRun = (Run)segments.elementAt(scanFrom);
         if (scanRun.row < run.row) {
            scanFrom = segments.size() - 1;
         }
      }
   }

   /**
    * Returns the bounding rectangle of all segments in the group.
    */
   public final Rect getBounds() {
      if (bounds != null) {
         return bounds;
      }
      // -1 marks "unset", which assumes non-negative coordinates. An empty group yields Rect(-1,
      // -1, -1, 0).
      int xmin = -1;
      int ymin = -1;
      int xmax = -1;
      int ymax = -1;
      Run run = null;
      Vector s = segments;
      for (int i = 0; i < s.size(); i++) {
         run = (Run)s.elementAt(i);
         if (xmin == -1 || xmin > run.start) {
            xmin = run.start;
         }
         if (ymin == -1 || ymin > run.row) {
            ymin = run.row;
         }
         if (xmax == -1 || xmax < run.end) {
            xmax = run.end;
         }
         if (ymax == -1 || ymax < run.row) {
            ymax = run.row;
         }
      }
      // bottom is exclusive. Rows 4..6 give top 4, bottom 7.
      bounds = new Rect(xmin, ymin, xmax, ymax + 1);
      return bounds;
   }

   /**
    * Returns the amount of segments pixel area belonging to this group that
    * is also within a given rectangle divided by the total segments pixel
    * area in this group.
    */
   public final double overlapRatio(Rect rect) {
      int overlap = 0;
      int nonOverlap = 0;
      for (int i = 0; i < segments.size(); i++) {
         Run run = (Run)segments.elementAt(i);
         if (run.row >= rect.top && run.row < rect.bottom) {
            int xmin = Math.min(run.start, rect.left);
            int xmax = Math.max(run.end, rect.right);
            // Both lengths minus the joint span is the shared length. It goes negative when the
            // two are disjoint, so it is clamped to 0.
            int o = run.length() + rect.width() - (xmax - xmin);
            if (o < 0) {
               o = 0;
            }
            overlap += o;
            nonOverlap += run.length() - o;
         } else {
            // Runs on rows outside [top, bottom) count entirely as non-overlap.
            nonOverlap += run.length();
         }
      }
      int total = overlap + nonOverlap;
      if (total == 0) {
         return 0;
      }
      return (double)overlap / total;
   }

   private static boolean verbose = false;

   /**
    * Returns a score for the shape of this group, sampled down to a 32x32
    * grid. Pixels equal to the given value count as empty.
    */
   public final double matchScore(int character) {
      Rect bounds = getBounds();

      // The cached value is returned whatever character is passed. Only adding segments clears it.
      if (cachedScore != -1) {
         return cachedScore;
      }

      int tw = 32;
      int th = 32;
      int[] p = new int[tw * th];

      int[] bitmap = this.pixels;
      int width = this.width;
      int x = bounds.left;
      int y = bounds.top;
      int w = bounds.width();
      int h = bounds.height();

      int accumulatedY = 0;
      // After a row of 32 samples, i has moved about one bounds row (w). dt skips the remaining
      // h/32 - 1 rows. For h = 100, each band advances 3 rows, and my = 4 adds an extra row every
      // 8 bands.
      int dt = h / th * w - w;
      int mx = w % tw;
      int my = h % th;
      int dx = w / tw;

      int accumulatedX = 0;
      int i = 0;
      int yi = th;
      int pi = 0;
      while (yi > 0) {

         accumulatedX = 0;

         int xi = tw; // x iterator
         while (xi > 0) {
            // i indexes the bounds box (row i / w, column i % w), shifted into the whole bitmap.
            int val = bitmap[(i / w + y) * width + (i % w + x)];
            p[pi++] = val;

            // Steps dx columns and carries the remainder mx. For w = 70, dx = 2 and mx = 6, so 32
            // steps advance 64 + 6 = 70 columns.
            i += dx;
            accumulatedX += mx;

            if (accumulatedX >= tw) {
               accumulatedX -= tw;
               i++;
            }
            xi--;
         }

         i += dt;
         accumulatedY += my;
         if (accumulatedY >= th) {
            accumulatedY -= th;
            i += w;
         }
         yi--;
      }

      // Counted before thinning, which rewrites p in place. inkRatio is the ink fraction of
      // the unthinned shape, and count below measures the thinned one.
      int inkCount = 0;
      for (yi = 0; yi < th; yi++) {
         for (int xi = 0; xi < tw; xi++) {
            // yi << 5 is yi * 32. It is tied to tw and th being 32.
            if (p[(yi << 5) + xi] != character) {
               inkCount++;
            }
         }
      }

      int target = character;
      int thw = th;
      int tww = tw;
      int[] charEnvs = p;
      int edgeIncrease = 1;

      // Thin the shape by clearing removable border pixels until none change
      int[] lmap = new int[4 + 4];
      int[] after = new int[thw * tww];
      for (int j = 0; j < after.length; j++) {
         after[j] = -1;
      }
      // Repeats passes until one marks nothing. Pixels are cleared only after a full pass, so each
      // pass sees the previous one's result. Border rows and columns are never thinned.
      while (edgeIncrease == 1) {

         edgeIncrease = 0;

         for (yi = 1; yi < thw - 1; yi++) {

            int xi = 1; // x iterator
            while (xi < tww - 1) {
               int pi2 = (yi << 5) + xi;
               int taroff = charEnvs[pi2] != target ? 1 : 0;

               if (taroff == 0) {
                  xi++;
                  continue;
               }

               // Check pixels
               lmap[0] = charEnvs[pi2 + 1] != target ? 0 : 1;
               lmap[1] = charEnvs[pi2 - tww + 1] != target ? 0 : 1;
               lmap[2] = charEnvs[pi2 - tww] != target ? 0 : 1;
               lmap[3] = charEnvs[pi2 - tww - 1] != target ? 0 : 1;
               lmap[4] = charEnvs[pi2 - 1] != target ? 0 : 1;
               lmap[5] = charEnvs[pi2 + tww - 1] != target ? 0 : 1;
               lmap[6] = charEnvs[pi2 + tww] != target ? 0 : 1;
               lmap[7] = charEnvs[pi2 + tww + 1] != target ? 0 : 1;

               // Only pixels with an empty 4-neighbour are candidates. density <= 6 keeps pixels
               // with fewer than two inked neighbours.
               if (lmap[0] == 1 || lmap[2] == 1 || lmap[4] == 1 || lmap[6] == 1) {
                  int density = 0;
                  for (pi2 = 0; pi2 < 8; pi2++) {
                     density += lmap[pi2];
                  }
                  if (density <= 6) {
                     int cc = GifEncoder.connectivityNumber(lmap);
                     if (cc == 1) {
                        pi2 = ((yi - 1) << 5) + xi;
                        // A north or west neighbour already marked in this pass is treated as
                        // empty, and the check is repeated with it.
                        if (after[pi2] == 1) {
                           lmap[2] = 1;
                           cc = GifEncoder.connectivityNumber(lmap);
                           if (cc == 1) {
                              lmap[2] = 0;
                           } else {
                              xi++;
                              continue;
                           }
                        }
                        pi2 = (yi << 5) + xi - 1;
                        if (after[pi2] == 1) {
                           lmap[4] = 1;
                           cc = GifEncoder.connectivityNumber(lmap);
                           if (cc != 1) {
                              xi++;
                              continue;
                           }
                        }
                        pi2 = (yi << 5) + xi;
                        after[pi2] = 1;
                        edgeIncrease = 1;
                     }
                  }

               }

               xi++;
            }
         }

         for (int iw = 0; iw < after.length; iw++) {
            if (after[iw] == 1) {
               charEnvs[iw] = target;
            }
         }
      }

      int ofx = -1;
      int ofy = -1;
      int ofx2 = -1;
      int ofy2 = -1;
      int count = 0;
      for (yi = 0; yi < th; yi++) {
         for (int xi = 0; xi < tw; xi++) {
            if (p[(yi << 5) + xi] != character) {
               if (ofx == -1 || ofx > xi) {
                  ofx = xi;
               }
               if (ofy == -1 || ofy > yi) {
                  ofy = yi;
               }
               if (ofx2 == -1 || ofx2 < xi) {
                  ofx2 = xi;
               }
               if (ofy2 == -1 || ofy2 < yi) {
                  ofy2 = yi;
               }
               count++;
            }
         }
      }
      // If no ink remains, all bounds stay -1 and area comes out as 1.
      int area = (ofx2 - ofx + 1) * (ofy2 - ofy + 1);

      double inkRatio = (double)inkCount / (tw * th);
      double areaRatio = (double)area / (tw * th);
      double countRatio = (double)count / (tw * th);

      double match1 = 0;
      // 1 inside 0.2..0.7. Below that it falls linearly: 0.1 gives about 1.0. Above it, 0.85 gives
      // about 0.5 and 1.0 gives about 0.
      if (inkRatio >= 0.2 && inkRatio <= 0.7) {
         match1 = 1;
      } else if (inkRatio < 0.2) {
         match1 = (0.3000001 - inkRatio) * 4.99;
      } else { // inkRatio > 0.7
         match1 = (1.0000001 - inkRatio) * 3.33;

         // Compare the per-row extents of the segments with their pixel count
         int[][] rowExtents = new int[bounds.height()][2];
         for (int row = 0; row < rowExtents.length; row++) {
            rowExtents[row][0] = -1;
            rowExtents[row][1] = -1;
         }
         int pxs = 0;
         for (int j = 0; j < segments.size(); j++) {
            Run run = ((Run)segments.elementAt(j));
            pxs += run.length();
            int row = run.row - bounds.top;

            if (rowExtents[row][0] == -1 || rowExtents[row][0] > run.start) {
               rowExtents[row][0] = run.start;
            }
            if (rowExtents[row][1] == -1 || rowExtents[row][1] < run.end) {
               rowExtents[row][1] = run.end;
            }
         }
         int capt = 0;
         for (int row = 0; row < rowExtents.length; row++) {
            capt += rowExtents[row][1] - rowExtents[row][0];
         }
         int cavd = capt - pxs;
         double rcd = (double)cavd / pxs;

         if (rcd < 0.30) {
            match1 = 0;
         }
      }
      match1 = Math.max(0, match1);

      double match2 = 0;
      // Ratio of thinned ink to original ink. For example, 60 of 200 gives 0.3, so match2 = 1.
      if (countRatio / inkRatio  >= 0.2 && countRatio / inkRatio <= 0.5) {
         match2 = 1;
      } else if (countRatio / inkRatio < 0.2) {
         match2 =  (0.2000001 - countRatio / inkRatio) * 4.99;
      } else if (inkCount > 0) { // no sampled ink leaves match2 at 0
         match2 =  (1.0000001 - countRatio / inkRatio) * 1.99;
      }
      match2 = Math.max(0, match2);

      double match3 = areaRatio;

      // 0.34 makes the result roughly the mean of the three terms.
      cachedScore = (match1 + match3 + match2) * 0.34;
      return cachedScore;
   }

   /**
    * Returns a new group over the same bitmap with the same runs, so merges into it leave this
    * group as it is.
    */
   public final SegmentGroup copy() {
      SegmentGroup g = new SegmentGroup(pixels, width, 0);
      g.mergeFrom(this);
      return g;
   }

   public String toString() {
      return super.toString();
   }

}
