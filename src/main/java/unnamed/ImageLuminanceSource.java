/*
 * Converts the pixels of an LCDUI image into 8-bit luminance values, either one row at a time or
 * as a whole row-major matrix. getRow keeps one int buffer across calls, while getMatrix reads
 * every pixel in one getRGB call.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Luminance source backed by an LCDUI image.
 */
public final class ImageLuminanceSource extends Encoder {

  private final Image image;
  /**
   * Grown only when shorter than the width, and kept between getRow calls so that later rows reuse
   * it.
   */
  private int[] rowBuffer;

  public ImageLuminanceSource(Image image) {
    super(image.getWidth(), image.getHeight());
    this.image = image;
  }

  public final byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A caller's array that is at least width long is reused, so the returned array may be longer
    // than width.
    if (row == null || row.length < width) {
      row = new byte[width];
    }

    if (rowBuffer == null || rowBuffer.length < width) {
      rowBuffer = new int[width];
    }
    image.getRGB(rowBuffer, 0, width, 0, y, width, 1);
    for (int x = 0; x < width; x++) {
      int pixel = rowBuffer[x];
      // Weights red, green and blue 1:2:1. Green masked in place is G<<8, and shifting that by 7
      // gives 2G. For 0xFF8040: 255+256+64=575, and >>2 gives 143, which is stored as byte -113,
      // so readers mask with 0xFF.
      int luminance = (((pixel >> 16) & 0xFF) +              // red
                       ((pixel & 0xFF00) >> 7) +             // 2 * green
                       (pixel & 0xFF)) >> 2;                 // blue
      row[x] = (byte) luminance; 
    }
    return row;
  }

  

  public final byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();
    byte[] matrix = new byte[width * height];
    // Holds the whole image in one array, indexed y*width+x like matrix.
    int[] rgbBuffer = new int[width * height];
    image.getRGB(rgbBuffer, 0, width, 0, 0, width, height);
    for (int y = 0; y < height; y++) {
      int yWidth = y * width;
      for (int x = 0; x < width; x++) {
        int pixel = rgbBuffer[yWidth + x];
        int luminance = (((pixel >> 16) & 0xFF) +             // red
                         ((pixel & 0xFF00) >> 7) +             // 2 * green
                         (pixel & 0xFF)) >> 2;                 // blue
        matrix[yWidth + x] = (byte) luminance; 
      }
    }
    return matrix;
  }

}
