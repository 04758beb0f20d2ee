package unnamed;

/**
 * Global-threshold binarizer. The luminance histogram (32 buckets) is searched for its dark and
 * light peaks, and pixels darker than the emptiest bucket between them are black. An image with
 * only one peak has no text to find and throws NotFoundException.
 */
public final class Binarizer extends Source {
    private static final int SHIFT = 3;
    private static final int BUCKETS = 256 >> SHIFT;

    public Binarizer(Encoder source) {
        super(source);
    }

    public final BitMatrix getBlackMatrix() throws NotFoundException {
        Encoder source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] luminance = source.getMatrix();

        int[] histogram = new int[BUCKETS];
        for (int i = 0; i < width * height; i++) {
            histogram[(luminance[i] & 0xFF) >> SHIFT]++;
        }
        int threshold = findValley(histogram) << SHIFT;

        BitMatrix matrix = new BitMatrix(width, height);
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if ((luminance[offset + x] & 0xFF) < threshold) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }

    /**
     * Returns the bucket that separates dark from light.
     */
    private static int findValley(int[] histogram) throws NotFoundException {
        // the fullest bucket is one peak
        int peak = 0;
        for (int b = 1; b < BUCKETS; b++) {
            if (histogram[b] > histogram[peak]) {
                peak = b;
            }
        }
        // the other peak is the bucket best filled and farthest from it
        int other = peak;
        long best = 0;
        for (int b = 0; b < BUCKETS; b++) {
            long distance = b - peak;
            long score = histogram[b] * distance * distance;
            if (score > best) {
                best = score;
                other = b;
            }
        }
        int dark = Math.min(peak, other);
        int light = Math.max(peak, other);
        // peaks this close mean a flat image
        if (light - dark <= BUCKETS / 16) {
            throw NotFoundException.getInstance();
        }
        // the emptiest bucket between the peaks, nearer the middle: a valley nearer the light peak
        // turns the grey edges of strokes black, which closes narrow gaps between characters
        int valley = light - 1;
        long valleyScore = -1;
        for (int b = dark + 1; b < light; b++) {
            long fromDark = b - dark;
            long score = fromDark * (light - b) * (histogram[peak] - histogram[b]);
            if (score > valleyScore) {
                valleyScore = score;
                valley = b;
            }
        }
        return valley;
    }
}
