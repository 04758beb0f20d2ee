package unnamed;

/**
 * Builds three full-size planes (Y, Cb, Cr) from packed RGB pixels and records, per component, the
 * padded plane size and its count of 8x8 blocks.
 */
final class JpegInfo {
  String copyright;
  private int[] pixels;
  public int height;
  public int width;
  public int[] blocksPerLine;
  public int[] blocksPerColumn;
  public int blockSize;
  public int componentCount;
  public Object[] components;
  public int[] componentIds = new int[] { 1, 2, 3 };
  public int[] hSampling = new int[] { 1, 1, 1 };
  public int[] vSampling = new int[] { 1, 1, 1 };
  public int[] quantIndex = new int[] { 0, 1, 1 };
  public int[] huffDcIndex = new int[] { 0, 1, 1 };
  public int[] huffAcIndex = new int[] { 0, 1, 1 };
  private boolean[] hPadded = new boolean[] { false, false, false };
  private boolean[] vPadded = new boolean[] { false, false, false };
  public int spectralStart = 0;
  public int spectralEnd = 63;
  public int successiveHigh = 0;
  public int successiveLow = 0;
  private int[] paddedWidths;
  private int[] paddedHeights;
  private int maxHSampling;
  private int maxVSampling;

  public JpegInfo(JpegEncoder encoder, int width, int height, int[] pixels) {
    this.blockSize = 8;
    this.componentCount = 3;
    this.components = new Object[this.componentCount];
    this.paddedWidths = new int[this.componentCount];
    this.paddedHeights = new int[this.componentCount];
    this.blocksPerLine = new int[this.componentCount];
    this.blocksPerColumn = new int[this.componentCount];
    this.width = width;
    this.height = height;
    this.pixels = pixels;
    this.copyright = "JPEG Encoder Copyright 1998, Sample Author and Sample Labs.  ";
    this.initComponents();
  }

  private void initComponents() {
    int[] pixels = this.pixels;
    this.maxHSampling = 1;
    this.maxVSampling = 1;

    int i;
    for (i = 0; i < this.componentCount; ++i) {
      // Both maxima start at 1, so the divisions below never divide by zero even if every sampling
      // factor were 0.
      this.maxHSampling = Math.max(this.maxHSampling, this.hSampling[i]);
      this.maxVSampling = Math.max(this.maxVSampling, this.vSampling[i]);
    }

    for (i = 0; i < this.componentCount; ++i) {
      // The width is rounded up to a multiple of 8 and then scaled by this component's share of
      // the largest sampling factor. For example, width 100 with all factors 1 gives 104, so
      // hPadded is true and blocksPerLine is 13.
      this.paddedWidths[i] = (this.width % 8 != 0 ? (int)Math.ceil((double)this.width / 8.0) << 3 : this.width) / this.maxHSampling * this.hSampling[i];
      if (this.paddedWidths[i] != this.width / this.maxHSampling * this.hSampling[i]) {
        this.hPadded[i] = true;
      }

      this.blocksPerLine[i] = (int)Math.ceil((double)this.paddedWidths[i] / 8.0);
      this.paddedHeights[i] = (this.height % 8 != 0 ? (int)Math.ceil((double)this.height / 8.0) << 3 : this.height) / this.maxVSampling * this.vSampling[i];
      if (this.paddedHeights[i] != this.height / this.maxVSampling * this.vSampling[i]) {
        this.vPadded[i] = true;
      }

      this.blocksPerColumn[i] = (int)Math.ceil((double)this.paddedHeights[i] / 8.0);
    }

    // All three planes take component 0's padded size. Cells past width and height stay 0.
    float[][] luminance = new float[this.paddedHeights[0]][this.paddedWidths[0]];
    float[][] chromaBlue = new float[this.paddedHeights[0]][this.paddedWidths[0]];
    float[][] chromaRed = new float[this.paddedHeights[0]][this.paddedWidths[0]];
    i = 0;

    // convert RGB pixels to Y, Cb and Cr planes
    for (int row = 0; row < this.height; ++row) {
      for (int col = 0; col < this.width; ++col) {
        // Pixels are 0xRRGGBB ints, row by row, width*height of them. The top byte is ignored.
        int red = pixels[i] >> 16 & 255;
        int green = pixels[i] >> 8 & 255;
        int blue = pixels[i] & 255;
        luminance[row][col] = (float)(0.299 * (float)red + 0.587 * (float)green + 0.114 * (float)blue);
        // The 128 offset moves chroma from about -128..127 into the 0..255 range.
        chromaBlue[row][col] = 128.0F + (float)(-0.16874 * (float)red - 0.33126 * (float)green + 0.5 * (float)blue);
        chromaRed[row][col] = 128.0F + (float)(0.5 * (float)red - 0.41869 * (float)green - 0.08131 * (float)blue);
        ++i;
      }
    }

    this.components[0] = luminance;
    this.components[1] = chromaBlue;
    this.components[2] = chromaRed;
  }
}
