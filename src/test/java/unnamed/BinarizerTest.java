package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BinarizerTest {

    /** A luminance source over fixed grey bytes. */
    static Encoder grey(final byte[] lum, int w, int h) {
        return new Encoder(w, h) {
            public byte[] encodeRow(int y, byte[] row) {
                throw new UnsupportedOperationException();
            }

            public byte[] encode() {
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
}
