package unnamed;

/**
 * Turns the luminance of a LuminanceSource into a black and white BitMatrix.
 */
public abstract class Source {
    private final LuminanceSource source;

    protected Source(LuminanceSource source) {
        this.source = source;
    }

    public final LuminanceSource getLuminanceSource() {
        return source;
    }

    public abstract BitMatrix getBlackMatrix() throws NotFoundException;
}
