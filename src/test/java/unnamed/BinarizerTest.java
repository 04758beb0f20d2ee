package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import harness.Emulator;

public class BinarizerTest {

    /** A luminance source over fixed grey bytes. */
    static Encoder grey(final byte[] lum, int w, int h) {
        return new Encoder(w, h) {
            public byte[] getRow(int y, byte[] row) {
                throw new UnsupportedOperationException();
            }

            public byte[] getMatrix() {
                return (byte[]) lum.clone();
            }
        };
    }

    @Test
    public void darkInkOnLightPaperIsBlack() throws Exception {
        // 40 wide, so the second ink bar lies in the second int of each packed row
        int w = 40, h = 3;
        byte[] lum = new byte[w * h];
        for (int i = 0; i < lum.length; i++) {
            int x = i % w;
            boolean ink = (x >= 2 && x <= 5) || (x >= 33 && x <= 36);
            lum[i] = (byte) (ink ? 30 + x % 3 : 220 - x % 5);
        }
        BitMatrix m = new BinaryBitmap(new Binarizer(grey(lum, w, h))).getBlackMatrix();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean ink = (x >= 2 && x <= 5) || (x >= 33 && x <= 36);
                assertEquals("pixel " + x + "," + y, ink, m.get(x, y));
            }
        }
    }

    @Test
    public void flatImageHasNoText() {
        byte[] lum = new byte[20 * 20];
        for (int i = 0; i < lum.length; i++) {
            lum[i] = (byte) (128 + i % 4);
        }
        try {
            new Binarizer(grey(lum, 20, 20)).getBlackMatrix();
            fail("a flat image was binarised");
        } catch (NotFoundException expected) {
        }
    }

    /**
     * SnapshotProcessor.thresholdImage over a white image with a dark grey (40) square at x and y
     * 32..47; returns the thresholded pixels.
     */
    private static int[] thresholdImage(int w, int h, int cropW, int cropH) {
        Emulator e = Emulator.start();
        try {
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                int x = i % w, y = i / w;
                argb[i] = x >= 32 && x < 48 && y >= 32 && y < 48 ? 0xFF282828 : -1;
            }
            Object frame = e.call("unnamed.SnapshotProcessor", "thresholdImage",
                    Image.createRGBImage(argb, w, h, false), 0, 0, cropW, cropH);
            Image img = (Image) Emulator.field(frame, frame.getClass(), "image");
            int[] out = new int[img.getWidth() * img.getHeight()];
            img.getRGB(out, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
            return out;
        } finally {
            e.stop();
        }
    }

    /** The centre block is blank, so the next probe, which holds the square, sets the threshold. */
    @Test
    public void blankCentreTakesTheNextProbe() {
        assertEquals(0xFF000000, thresholdImage(150, 150, 150, 150)[40 * 150 + 40]);
    }

    /** A 100x70 image asked for at 150x150: the blocks stay inside it. */
    @Test
    public void imageSmallerThanTheCropIsThresholded() {
        int[] out = thresholdImage(100, 70, 150, 150);
        assertEquals(100 * 70, out.length);
        assertEquals(0xFF000000, out[40 * 100 + 40]);
        assertEquals(-1, out[10 * 100 + 80]);
    }
}
