package unnamed;

/**
 * Turns the luminance of a LuminanceSource into a black and white BitMatrix.
 */
public abstract class AbstractBinarizer {
    private final LuminanceSource source;

    protected AbstractBinarizer(LuminanceSource source) {
        this.source = source;
    }

    public final LuminanceSource getLuminanceSource() {
        return source;
    }

    public abstract BitMatrix getBlackMatrix() throws NotFoundException;
}
