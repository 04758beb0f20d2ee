package unnamed;

public final class BinarizedPixels {
    public int[] pixels;
    public double threshold;

    public BinarizedPixels(double threshold, int[] pixels) {
        this.pixels = pixels;
        this.threshold = threshold;
    }
}
