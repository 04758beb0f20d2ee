package unnamed;

/**
 * Turns the luminance of an Encoder into a black and white BitMatrix.
 */
public abstract class Source {
    private final Encoder source;

    protected Source(Encoder source) {
        this.source = source;
    }

    public final Encoder getLuminanceSource() {
        return source;
    }

    public abstract BitMatrix getBlackMatrix() throws NotFoundException;
}
