/*
 * Keeps a pixel array together with a threshold; the array is stored, not copied.
 */
package unnamed;

public final class Quantized {
    public int[] pixels;
    public double threshold;

    public Quantized(double threshold, int[] pixels) {
        this.pixels = pixels;
        this.threshold = threshold;
    }
}
