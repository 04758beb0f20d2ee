package unnamed;

public final class Quantized {
    public int[] coefficients;
    public double weight;

    public Quantized(double weight, int[] coefficients) {
        this.coefficients = coefficients;
        this.weight = weight;
    }
}
