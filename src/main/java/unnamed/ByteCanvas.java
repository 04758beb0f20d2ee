/*
 * Stores a one-byte-per-pixel image in row-major order; setSize must run before setPixel, which
 * clamps each value to 0..255.
 */
package unnamed;

public final class ByteCanvas implements ProgressCallback {

    byte[] pixels;
    int width;
    int height;

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new byte[width * height];
    }

    @Override
    public final void setPixel(int x, int y, int value) {
        if (value > 255) value = 255;
        if (value < 0) value = 0;
        // With width 4, pixel (1,2) lands at index 1 + 2*4 = 9.
        this.pixels[x + y * this.width] = (byte) value;
    }
}
