package unnamed;

/**
 * A decoded PNG as one gray byte per pixel, row by row.
 */
public final class PngInfo {
    private final byte[] data;
    private final int width;
    private final int height;

    PngInfo(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
