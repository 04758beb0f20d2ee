package unnamed;

import java.util.Vector;

public final class Rectangle {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rectangle(int _left, int _top, int _right, int _bottom) {
        left = _left;
        top = _top;
        right = _right;
        bottom = _bottom;
    }

    public static Rectangle union(Rectangle rect1, Rectangle rect2) {
        Rectangle newRect = null;
        int left = Math.min(rect1.left, rect2.left);
        int right = Math.max(rect1.right, rect2.right);
        int top = Math.min(rect1.top, rect2.top);
        int bottom = Math.max(rect1.bottom, rect2.bottom);
        newRect = new Rectangle(left, top, right, bottom);
        return newRect;
    }

    public final boolean contains(Rectangle r) {
        if (r.left >= left && r.right <= right
                && r.top >= top && r.bottom <= bottom) {
            return true;
        }
        return false;
    }

    public final boolean intersects(Rectangle r) {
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

    public final Rectangle copy() {
        return new Rectangle(left, top, right, bottom);
    }

    public final boolean equals(Object obj) {
        Rectangle oR = (Rectangle) obj;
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
    public final double overlapRatio(Rectangle r) {
        final int oW = Rectangle.overlapWidth(this, r);
        if (oW <= 0) return 0.0;
        final int oH = Rectangle.overlapHeight(this, r);
        if (oH <= 0) return 0.0;
        final int ovA = oH * oW;
        final double ratio = (double) ovA / (double) this.area();
        return ratio;
    }

    public static int overlapWidth(Rectangle rect1, Rectangle rect2) {
        final int l = Math.min(rect1.left, rect2.left);
        final int r = Math.max(rect1.right, rect2.right);
        final int oW = r - l - (rect1.width() + rect2.width());
        if (oW > 0) return -oW;
        return -oW;
    }

    public static int overlapHeight(Rectangle rect1, Rectangle rect2) {
        final int t = Math.min(rect1.top, rect2.top);
        final int b = Math.max(rect1.bottom, rect2.bottom);
        final int oW = (b - t) - (rect1.height() + rect2.height());
        if (oW > 0) return -oW;
        return -oW;
    }

    public static Rectangle boundingBox(Vector bucket) {
        Rectangle bb = null;
        for (int i = 0; i < bucket.size(); i++) {
            final Rectangle rect = (Rectangle) bucket.elementAt(i);
            if (bb == null) {
                bb = rect.copy();
            } else {
                bb = Rectangle.union(bb, rect);
            }
        }
        return bb;
    }
}
