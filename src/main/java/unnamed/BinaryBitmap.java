/*
 * Wraps a binarizer source. The width and height are read from its luminance source. The black
 * matrix is built on the first request and cached, so later calls return that same object.
 */
package unnamed;

public final class BinaryBitmap {

	private final Source binarizer;
	private BitMatrix cachedMatrix;

	public BinaryBitmap(Source binarizer) {
		if (binarizer == null) {
			throw new IllegalArgumentException("Binarizer must be non-null.");
		}
		this.binarizer = binarizer;
		cachedMatrix = null;
	}

	public final int getWidth() {
		return binarizer.getLuminanceSource().getWidth();
	}

	public final int getHeight() {
		return binarizer.getLuminanceSource().getHeight();
	}

	public final BitMatrix getBlackMatrix() throws NotFoundException {
		// Computed once and cached; not thread safe.
		if (cachedMatrix == null) {
			// A NotFoundException here leaves the cache null, so the next call tries again.
			cachedMatrix = binarizer.getBlackMatrix();
		}
		return cachedMatrix;
	}

}
