/*
 * Represents an axis-aligned rectangle with public mutable edges, where width is right - left and
 * height is bottom - top. union and boundingBox combine rectangles, and contains and intersects
 * test with inclusive edges. overlapWidth and overlapHeight measure how much two rectangles share
 * on each axis, and overlapRatio turns that into a share of this rectangle's area. getWidth,
 * getHeight, getArea, getSize, overlapX, overlapY and unionOf are aliases that forward to other
 * members.
 */
package unnamed;

import java.util.Vector;

public final class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect(int _left, int _top, int _right, int _bottom) {
        left = _left;
        top = _top;
        right = _right;
        bottom = _bottom;
    }

    public static Rect union(Rect rect1, Rect rect2) {
        int left = Math.min(rect1.left, rect2.left);
        int right = Math.max(rect1.right, rect2.right);
        int top = Math.min(rect1.top, rect2.top);
        int bottom = Math.max(rect1.bottom, rect2.bottom);
        return new Rect(left, top, right, bottom);
    }

    public final boolean contains(Rect r) {
        // Edges count as inside, so a rectangle contains itself.
        if (r.left >= left && r.right <= right
                && r.top >= top && r.bottom <= bottom) {
            return true;
        }
        return false;
    }

    public final boolean intersects(Rect r) {
        // The comparisons are inclusive, so rectangles that only touch at an edge intersect, even
        // though their overlapWidth or overlapHeight is 0.
        if (r.right >= left && r.left <= right &&
                r.bottom >= top && r.top <= bottom) {
            return true;
        }
        return false;
    }

    public final int width() {
        return right - left;
    }

    public final int height() {
        return bottom - top;
    }

    public final int area() {
        return this.width() * this.height();
    }

    public final int getWidth() {
        return width();
    }

    public final int getHeight() {
        return height();
    }

    public final int getArea() {
        return area();
    }

    public final int getSize() {
        return area();
    }

    public final Rect copy() {
        return new Rect(left, top, right, bottom);
    }

    public final boolean equals(Object obj) {
        Rect oR = (Rect) obj;
        if (left == oR.left && top == oR.top && right == oR.right && bottom == oR.bottom) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return left & 0xFF000000 | top & 0x00FF0000 | right & 0x0000FF00 | bottom & 0x000000FF;
    }

    /**
     * Get ratio of overlapped area to the area of this rectangle
     */
    public final double overlapRatio(Rect r) {
        final int oW = Rect.overlapWidth(this, r);
        // For rectangles with left <= right and top <= bottom, the overlap is at most the smaller
        // side. So a zero-width or zero-height rectangle returns here, and area() is never zero in
        // the division below.
        if (oW <= 0) return 0.0;
        final int oH = Rect.overlapHeight(this, r);
        if (oH <= 0) return 0.0;
        final int ovA = oH * oW;
        return (double) ovA / (double) this.area();
    }

    public static int overlapWidth(Rect rect1, Rect rect2) {
        final int l = Math.min(rect1.left, rect2.left);
        final int r = Math.max(rect1.right, rect2.right);
        // The sum of the widths minus the combined span is the shared length. For [0,10] and
        // [5,20] this is 10 + 15 - 20 = 5; touching rectangles give 0 and disjoint ones give the
        // negative gap.
        final int oW = r - l - (rect1.width() + rect2.width());
        if (oW > 0) return -oW;
        return -oW;
    }

    public static int overlapHeight(Rect rect1, Rect rect2) {
        final int t = Math.min(rect1.top, rect2.top);
        final int b = Math.max(rect1.bottom, rect2.bottom);
        // This is the same measure applied vertically: the sum of the heights minus the combined
        // span.
        final int oH = (b - t) - (rect1.height() + rect2.height());
        if (oH > 0) return -oH;
        return -oH;
    }

    public static int overlapX(Rect rect1, Rect rect2) {
        return overlapWidth(rect1, rect2);
    }

    public static int overlapY(Rect rect1, Rect rect2) {
        return overlapHeight(rect1, rect2);
    }

    public static Rect unionOf(Vector rects) {
        return boundingBox(rects);
    }

    public static Rect boundingBox(Vector bucket) {
        Rect bb = null;
        for (int i = 0; i < bucket.size(); i++) {
            final Rect rect = (Rect) bucket.elementAt(i);
            if (bb == null) {
                // The first rectangle is copied so the result never aliases an element of the
                // vector. An empty vector returns null.
                bb = rect.copy();
            } else {
                bb = Rect.union(bb, rect);
            }
        }
        return bb;
    }
}
