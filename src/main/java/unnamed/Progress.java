/*
 * Holds width and height ratios: it counts as complete once both reach 0.99, and its area is their
 * product, e.g. 0.5 × 0.8 = 0.4.
 */
package unnamed;

public final class Progress {
    public double widthRatio;
    public double heightRatio;

    public Progress(double widthRatio, double heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public final boolean isComplete() {
        return widthRatio >= 0.99 && heightRatio >= 0.99;
    }

    public final double area() {
        return widthRatio * heightRatio;
    }
}
