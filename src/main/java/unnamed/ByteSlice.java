package unnamed;

/**
 * Grey pixels, one byte each, row by row, with the image width and height; nothing checks them
 * against the array.
 */
public final class ByteSlice {
  public byte[] data;
  public int width;
  public int height;

  public ByteSlice(
    byte[] data,
    int width,
    int height) {
    this.data = data;
    this.width = width;
    this.height = height;
  }
}
