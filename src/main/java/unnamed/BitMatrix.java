package unnamed;

/**
 * A width x height grid of bits, 32 to an int, row by row. A set bit is a black pixel.
 */
public final class BitMatrix {
    private final int rowSize;
    private final int[] bits;

    public BitMatrix(int width, int height) {
        rowSize = (width + 31) >> 5;
        bits = new int[rowSize * height];
    }

    public final boolean get(int x, int y) {
        return ((bits[y * rowSize + (x >> 5)] >>> (x & 31)) & 1) != 0;
    }

    public final void set(int x, int y) {
        bits[y * rowSize + (x >> 5)] |= 1 << (x & 31);
    }
}
