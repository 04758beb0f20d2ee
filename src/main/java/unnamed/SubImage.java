package unnamed;

/**
 * SubImage represents a rectangular part of an image
 */
public class SubImage {

    /** the record this image is part of */
    public DataSink source;

    /** the position of the image within source (x,y) */
    public int x, y;
    public int width, height;

    /**
     * Get the width of the image
     */
    public int getWidth() { return width; }

    /**
     * Get the height of the image
     */
    public int getHeight() { return height; }

    /**
     * Gets the sample (byte) at the given index of this image
     * @param index the index of the byte
     */
    public byte getSample(int index) {
        // calculate the position in the source image array
        int yOffset = (index / width) + y;
        int xOffset = (index % width) + x;
        int pixel = (yOffset * source.stride) + xOffset;
        return source.gray[pixel];
    }

    /**
     * Constructor
     * @param src the source image
     * @param _x the starting x-co-ordinate in source
     * @param _y the starting y-co-ordinate in source
     * @param w the width of this image
     * @param h the height of this image
     */
    public SubImage(DataSink src, int _x, int _y, int w, int h) {
        source = src;
        x = _x;
        y = _y;
        width = w;
        height = h;
    }

}
