package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.Vector;

import org.junit.Test;

import com.dalrino.j2me.ImageUtil;

/**
 * The detection pipeline without lcdui: grey image, Binarizer, bitmapToPixels, BlobGrouper (which
 * runs RegionPlanner). Each character box must come out once, in reading order.
 */
public class BlobGrouperTest {

    static final int SIZE = 40;

    /**
     * Draws the strokes of a few Chinese characters (so no CJK font is needed). 二, 川 and 三 are
     * made of separate strokes that the grouping must join into one box.
     */
    static void draw(Graphics2D g, char c, int x, int y) {
        int s = SIZE, t = s / 9;
        switch (c) {
            case '二':
                g.fillRect(x + s / 5, y + s / 6, s * 3 / 5, t);
                g.fillRect(x + s / 12, y + s * 4 / 5, s * 5 / 6, t);
                break;
            case '十':
                g.fillRect(x + s / 12, y + s / 2 - t / 2, s * 5 / 6, t);
                g.fillRect(x + s / 2 - t / 2, y + s / 12, t, s * 5 / 6);
                break;
            case '口':
                g.fillRect(x + s / 6, y + s / 6, s * 2 / 3, t);
                g.fillRect(x + s / 6, y + s * 5 / 6 - t, s * 2 / 3, t);
                g.fillRect(x + s / 6, y + s / 6, t, s * 2 / 3);
                g.fillRect(x + s * 5 / 6 - t, y + s / 6, t, s * 2 / 3);
                break;
            case '川':
                g.fillRect(x + s / 6, y + s / 8, t, s * 3 / 4);
                g.fillRect(x + s / 2 - t / 2, y + s / 6, t, s * 2 / 3);
                g.fillRect(x + s * 5 / 6 - t, y + s / 12, t, s * 5 / 6);
                break;
            case '三':
                g.fillRect(x + s / 5, y + s / 8, s * 3 / 5, t);
                g.fillRect(x + s / 4, y + s / 2 - t / 2, s / 2, t);
                g.fillRect(x + s / 12, y + s * 5 / 6, s * 5 / 6, t);
                break;
            case '你':
                g.fillRect(x + s / 12, y + s / 3, s / 4, t);
                g.fillRect(x + s / 4, y + s / 12, t, s * 5 / 6);
                g.fillRect(x + s / 2, y + s / 12, t, s / 4);
                g.fillRect(x + s / 2, y + s / 4, s / 2, t);
                g.fillRect(x + s * 2 / 3, y + s / 4, t, s * 2 / 3);
                g.fillRect(x + s * 5 / 12, y + s / 2, t, s / 4);
                g.fillRect(x + s - t, y + s / 2, t, s / 4);
                break;
            case '好':
                g.fillRect(x, y + s / 3, s / 2, t);
                g.fillRect(x + s / 8, y + s / 12, t, s * 3 / 4);
                g.fillRect(x + s / 3, y + s / 3, t, s / 2);
                g.fillRect(x + s / 8, y + s * 3 / 4, s / 4, t);
                g.fillRect(x + s / 2, y + s / 8, s * 5 / 12, t);
                g.fillRect(x + s * 3 / 4 - t / 2, y + s / 8, t, s * 5 / 6);
                g.fillRect(x + s / 2, y + s / 2, s / 2, t);
                break;
        }
    }

    static int cellX(int col) {
        return 10 + col * (SIZE + SIZE / 4);
    }

    static int cellY(int line) {
        return 10 + line * (SIZE + SIZE / 3);
    }

    @Test
    public void findsEachCharacterOnceInReadingOrder() throws Exception {
        String[] text = {"二十口", "川三"};
        int w = 240, h = 160;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(210, 210, 210));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(40, 40, 40));
        for (int line = 0; line < text.length; line++) {
            for (int col = 0; col < text[line].length(); col++) {
                draw(g, text[line].charAt(col), cellX(col), cellY(line));
            }
        }
        byte[] lum = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();

        int[] pixels = ImageUtil.bitmapToPixels(new BinaryBitmap(new Binarizer(BinarizerTest.grey(lum, w, h))));
        Vector groups = BlobGrouper.groupBlobs(pixels, w, h, 1.0);

        assertEquals(5, groups.size());
        int k = 0;
        for (int line = 0; line < text.length; line++) {
            for (int col = 0; col < text[line].length(); col++, k++) {
                Rect r = ((SegmentGroup) groups.elementAt(k)).getBounds();
                String which = text[line].charAt(col) + " as box " + k + " " + r.left + "," + r.top + "-" + r.right + "," + r.bottom;
                assertTrue(which, r.left >= cellX(col) && r.right <= cellX(col) + SIZE);
                assertTrue(which, r.top >= cellY(line) && r.bottom <= cellY(line) + SIZE);
                assertTrue(which, r.width() > SIZE / 2 && r.height() > SIZE / 2);
            }
        }
    }

    /**
     * 你好 3 px apart, black on white, every stroke with the one-pixel grey edge that anti-aliasing
     * and JPEG leave: the grey is paper, so the pair stays two boxes.
     */
    @Test
    public void greyEdgesDoNotJoinAClosePair() throws Exception {
        int w = 120, h = 60, x2 = 10 + SIZE + 3;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        // grey strokes one pixel left and right (d = 1), then black ones in place (d = 0)
        for (int d = 1; d >= 0; d--) {
            g.setColor(d == 1 ? new Color(150, 150, 150) : Color.BLACK);
            for (int k = -d; k <= d; k += 2) {
                draw(g, '你', 10 + k, 10);
                draw(g, '好', x2 + k, 10);
            }
        }
        byte[] lum = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();

        int[] pixels = ImageUtil.bitmapToPixels(new BinaryBitmap(new Binarizer(BinarizerTest.grey(lum, w, h))));
        Vector groups = BlobGrouper.groupBlobs(pixels, w, h, 1.0);

        assertEquals(2, groups.size());
        for (int k = 0; k < 2; k++) {
            Rect r = ((SegmentGroup) groups.elementAt(k)).getBounds();
            int x = k == 0 ? 10 : x2;
            assertTrue("box " + k + " " + r.left + "-" + r.right, r.left >= x && r.right <= x + SIZE && r.width() > SIZE / 2);
        }
    }

    /**
     * 川 5 px left of 你: the candidate boxes over 川's three strokes share strokes, so 川 is found
     * only by the step that joins such shared candidates.
     */
    @Test
    public void strokesSharedWithANeighbourStillJoin() throws Exception {
        BufferedImage img = new BufferedImage(110, 60, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 110, 60);
        g.setColor(Color.BLACK);
        draw(g, '川', 10, 10);
        draw(g, '你', 10 + SIZE + 5, 10);

        Vector groups = boxes(img, 1.0);
        assertEquals(2, groups.size());
        Rect r = ((SegmentGroup) groups.elementAt(0)).getBounds();
        assertTrue("川 " + r.left + "-" + r.right, r.left >= 10 && r.right <= 10 + SIZE && r.width() > SIZE / 2);
    }

    /**
     * 川你好十 with the 0.8 ratio of an unevenly scaled camera: the first rounds merge strokes but
     * cover too little, so the ratio window widens and the search runs again on the same strokes.
     */
    @Test
    public void aWiderRoundStartsFromTheUnmergedStrokes() throws Exception {
        String text = "川你好十";
        BufferedImage img = new BufferedImage(256, 71, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 256, 71);
        g.setColor(Color.BLACK);
        for (int k = 0; k < 4; k++) {
            draw(g, text.charAt(k), 10 + k * (SIZE + 14), 10);
        }

        Vector groups = boxes(img, 0.8);
        assertEquals(4, groups.size());
        for (int k = 0; k < 4; k++) {
            Rect r = ((SegmentGroup) groups.elementAt(k)).getBounds();
            int x = 10 + k * (SIZE + 14);
            assertTrue(text.charAt(k) + " " + r.left + "-" + r.right, r.left >= x && r.right <= x + SIZE && r.width() > SIZE / 2);
        }
    }

    /** The boxes that Binarizer and BlobGrouper find in a grey image, for a width/height ratio. */
    static Vector boxes(BufferedImage img, double ratio) throws Exception {
        int w = img.getWidth(), h = img.getHeight();
        byte[] lum = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        int[] pixels = ImageUtil.bitmapToPixels(new BinaryBitmap(new Binarizer(BinarizerTest.grey(lum, w, h))));
        return BlobGrouper.groupBlobs(pixels, w, h, ratio);
    }
}
