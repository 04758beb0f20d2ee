/*
 * Checks PngDecoder against PNGs that ImageIO writes from six source image types. For each one,
 * SnapshotProcessor.readImageSize must report 37x23, and the decoded one-byte-per-pixel grey
 * buffer must match the source within one level. Damaged image data must make decode return null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngDecoderTest {

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Every pixel of the decoded image against the grey of the source pixel (a grey sample's high byte). */
    private static void assertGrey(BufferedImage img, PngInfo info) {
        // Grey sources are compared on their own sample, and a 16-bit grey sample is shifted right
        // by 8 so only its high byte counts. Colour sources go through 0.3/0.59/0.11 luminance
        // weights.
        boolean grey = img.getType() == BufferedImage.TYPE_BYTE_GRAY || img.getType() == BufferedImage.TYPE_USHORT_GRAY;
        int shift = img.getType() == BufferedImage.TYPE_USHORT_GRAY ? 8 : 0;
        assertEquals(img.getWidth(), info.getWidth());
        assertEquals(img.getHeight(), info.getHeight());
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                // For example, RGB pixel (10,2) has red 70, green 22 and blue 20: 21.0 + 12.98 +
                // 2.2 = 36.18, truncated to 36.
                int expected = grey ? img.getRaster().getSample(x, y, 0) >> shift
                        : (int) (((p >> 16) & 0xFF) * 0.3 + ((p >> 8) & 0xFF) * 0.59 + (p & 0xFF) * 0.11);
                // The decoded data is row-major and read unsigned; a difference of 1 is tolerated
                // for rounding between the two conversions.
                assertEquals("pixel " + x + "," + y, expected, info.getData()[y * info.getWidth() + x] & 0xFF, 1);
            }
        }
    }

    private static BufferedImage pattern(int type) {
        BufferedImage img = new BufferedImage(37, 23, type);
        for (int y = 0; y < 23; y++) {
            for (int x = 0; x < 37; x++) {
                // Red, green and blue ramp with x, y and x*y so neighbouring pixels differ. Red
                // peaks at 36*7 = 252 and green at 22*11 = 242, and blue is masked to a byte, so
                // no channel spills into another.
                img.setRGB(x, y, 0xFF000000 | ((x * 7) << 16) | ((y * 11) << 8) | ((x * y) & 0xFF));
            }
        }
        return img;
    }

    @Test
    public void decodesGreyRgbAlphaAndPaletteImages() throws Exception {
        int[] types = {BufferedImage.TYPE_BYTE_GRAY, BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB,
                BufferedImage.TYPE_BYTE_BINARY, BufferedImage.TYPE_USHORT_GRAY, BufferedImage.TYPE_BYTE_INDEXED};
        for (int i = 0; i < types.length; i++) {
            BufferedImage img = pattern(types[i]);
            byte[] data = png(img);
            assertArrayEquals(new int[]{37, 23}, SnapshotProcessor.readImageSize(data));
            assertGrey(img, PngDecoder.decode(data));
        }
    }

    @Test
    public void corruptImageDataGivesNull() throws Exception {
        byte[] data = png(pattern(BufferedImage.TYPE_INT_RGB));
        // Keeps the first 60 and last 20 bytes and overwrites everything between, so decode must
        // report failure as null rather than throw.
        for (int i = 60; i < data.length - 20; i++) {
            data[i] = (byte) 0x55;
        }
        assertNull(PngDecoder.decode(data));
    }
}
