package unnamed;

/**
 * Subclasses fix the image size when constructed; the width and height never change after that.
 */
public abstract class Encoder {
	private final int width;
	private final int height;

	protected Encoder(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public abstract byte[] getRow(int rowNumber, byte[] row);

	public abstract byte[] getMatrix();

	/**
	 * The width of image to be encoded.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * The height of the image to be encoded.
	 */
	public final int getHeight() {
		return height;
	}
}
