package com.dalrino.j2me;

/**
 * A character box on the crop canvas, in coordinates of the cropped view. The corners given to
 * the constructor are both inclusive. pixels holds the box as a 32x32 black and white grid once
 * the canvas has built it.
 */
public final class Cube {
    public int x;
    public int y;
    public int width;
    public int height;
    public int[] pixels;

    public Cube() {
    }

    public Cube(int x1, int y1, int x2, int y2) {
        x = x1;
        y = y1;
        width = x2 - x1 + 1;
        height = y2 - y1 + 1;
    }
}
