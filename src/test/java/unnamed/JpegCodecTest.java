/*
 * Tests the JPEG code both ways. JpegEncoder output is checked for its markers, read back by
 * ImageIO and by JpegDecoder, and compared in size and grey level, and two qualities are compared
 * by byte count. A colour JPEG written by ImageIO at an odd size is decoded to grey, and malformed
 * input is shown to give null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class JpegCodecTest {

    /**
     * ByteCanvas pixels are one byte each in row-major order; masking with 0xFF reads them as
     * 0..255.
     */
    private static int gray(ByteCanvas c, int x, int y) {
        return c.pixels[y * c.width + x] & 0xFF;
    }

    @Test
    public void encoderOutputIsAJpegThatDecodesToTheSameSizeAndGreyLevels() throws Exception {
        int[] rgb = new int[120 * 120];
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                // Left half grey 40, right half grey 200; R, G and B are equal, so the grey level
                // equals each channel.
                int g = x < 60 ? 40 : 200;
                rgb[y * 120 + x] = (g << 16) | (g << 8) | g;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JpegEncoder(120, 120, rgb, 70).encode(out);
        byte[] jpeg = out.toByteArray();

        // A JPEG must start with the SOI marker FF D8 and end with the EOI marker FF D9.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        assertEquals(0xFF, jpeg[jpeg.length - 2] & 0xFF);
        assertEquals(0xD9, jpeg[jpeg.length - 1] & 0xFF);
        assertEquals(120, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());

        assertArrayEquals(new int[]{120, 120}, new JpegDecoder().readSize(jpeg));
        ByteCanvas c = new JpegDecoder().decode(jpeg);
        assertEquals(120, c.width);
        assertEquals(120, c.height);
        // Samples at x 20 and 100 lie well away from the edge at x 60, and a tolerance of 4 allows
        // for lossy coding.
        assertEquals(40, gray(c, 20, 60), 4);
        assertEquals(200, gray(c, 100, 60), 4);
    }

    @Test
    public void encoderTakesTheGivenSizeAndQuality() throws Exception {
        int[] rgb = new int[64 * 40];
        for (int i = 0; i < rgb.length; i++) {
            // A horizontal ramp: column x has grey 4x in every channel, so column 32 is 128.
            rgb[i] = (i % 64) * 4 * 0x010101;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JpegEncoder(64, 40, rgb, 70).encode(out);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(64, img.getWidth());
        assertEquals(40, img.getHeight());
        assertEquals(128, img.getRaster().getSample(32, 20, 0), 6);

        int[] sizes = new int[2];
        int[] qualities = {20, 95};
        for (int q = 0; q < 2; q++) {
            out.reset();
            new JpegEncoder(64, 40, rgb, qualities[q]).encode(out);
            sizes[q] = out.size();
        }
        // A higher quality keeps more detail, so the quality-95 file must be larger than the
        // quality-20 one.
        assertTrue(sizes[0] + " < " + sizes[1], sizes[0] < sizes[1]);
    }

    @Test
    public void decodesSubsampledJpegOfOddSizeToGrey() throws Exception {
        // 50 by 30 is not a whole number of 8-pixel blocks, so the decoder has to crop partial
        // blocks at the right and bottom edges.
        BufferedImage img = new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(230, 230, 230));
        g.fillRect(0, 0, 50, 30);
        g.setColor(new Color(20, 20, 20));
        // A dark 16x16 square in the top left and a red rectangle at the bottom right, on light
        // grey.
        g.fillRect(0, 0, 16, 16);
        g.setColor(new Color(200, 40, 40));
        g.fillRect(32, 16, 18, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpeg", out);
        byte[] jpeg = out.toByteArray();

        assertArrayEquals(new int[]{50, 30}, SnapshotProcessor.readImageSize(jpeg));
        ByteCanvas c = new JpegDecoder().decode(jpeg);
        assertEquals(50, c.width);
        assertEquals(30, c.height);
        assertEquals(20, gray(c, 6, 6), 8);
        assertEquals(230, gray(c, 40, 6), 8);
        // The red area's expected grey comes from the luma weights: 0.299*200 + 0.587*40 +
        // 0.114*40 = 59.8 + 23.48 + 4.56 = 87.84, with a tolerance of 10.
        assertEquals(0.299 * 200 + 0.587 * 40 + 0.114 * 40, gray(c, 42, 24), 10);
    }

    @Test
    public void rejectsDataThatIsNoBaselineJpeg() {
        // SOI followed by a quantisation-table marker whose 67-byte segment is cut off must decode
        // to null. Bytes without the FF D8 start give no size, and the three-byte prefix FF D8 FF
        // alone is enough for isJpeg.
        assertNull(new JpegDecoder().decode(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xDB, 0, 67}));
        assertNull(new JpegDecoder().readSize(new byte[]{1, 2, 3, 4}));
        assertTrue(SnapshotProcessor.isJpeg(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}));
    }
}
