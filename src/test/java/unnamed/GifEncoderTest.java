/*
 * Encodes a 120x120 picture with GifEncoder and checks the output in file order: header, screen
 * size, a 16-entry grey palette, graphic control extension and image descriptor. A small LZW
 * decoder in the test then expands the image data back into palette indices. Each index is
 * compared with that pixel's grey level shifted right by four bits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

import com.dalrino.j2me.ImageUtil;

public class GifEncoderTest {

    /**
     * Reads a little-endian unsigned 16-bit value, the byte order GIF uses for sizes; the bytes
     * 0x78, 0x00 give 120.
     */
    private static int u16(byte[] b, int pos) {
        return (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
    }

    /** GIF LZW decoder: the data sub-blocks from pos, returns the indices. */
    private static byte[] decodeLzw(byte[] gif, int pos, int pixelCount) {
        // The image data opens with the LZW minimum code size. Sub-blocks follow, each led by its
        // length byte, and a zero length ends them.
        int minCodeSize = gif[pos++];
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int n = gif[pos++] & 0xFF; n > 0; n = gif[pos++] & 0xFF) {
            data.write(gif, pos, n);
            pos += n;
        }
        // After the zero-length terminator, pos must sit on the trailer ';', which must be the
        // last byte of the file.
        assertEquals(';', gif[pos]);
        assertEquals(gif.length - 1, pos);
        byte[] bits = data.toByteArray();
        // Codes below clear are literal indices, clear resets the table and clear + 1 ends the
        // stream. New entries start at clear + 2, so a minimum size of 4 gives clear 16, end 17
        // and first added code 18.
        int clear = 1 << minCodeSize;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] first = new byte[4096];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
            first[i] = (byte) i;
            prefix[i] = -1;
        }
        byte[] out = new byte[pixelCount];
        byte[] stack = new byte[4096];
        int outPos = 0;
        int size = minCodeSize + 1;
        int next = clear + 2;
        int prev = -1;
        int bitPos = 0;
        while (true) {
            int code = 0;
            for (int i = 0; i < size; i++, bitPos++) {
                code |= ((bits[bitPos >> 3] >> (bitPos & 7)) & 1) << i;
            }
            if (code == clear) {
                size = minCodeSize + 1;
                next = clear + 2;
                prev = -1;
                continue;
            }
            if (code == clear + 1) {
                break;
            }
            // Every code after the first adds an entry: the previous string plus the first byte of
            // the current one. When the code is the one not yet defined (code == next), that byte
            // is the previous string's own first byte.
            if (prev >= 0 && next < 4096) {
                prefix[next] = prev;
                first[next] = first[prev];
                suffix[next] = code < next ? first[code] : first[prev];
                next++;
            }
            // A string is walked from its last byte back through prefix, so its bytes are pushed
            // on a stack and popped to emit them in forward order.
            int sp = 0;
            for (int c = code; c >= 0; c = prefix[c]) {
                stack[sp++] = suffix[c];
            }
            while (sp > 0) {
                out[outPos++] = stack[--sp];
            }
            prev = code;
            // The code width grows by one bit once next reaches 2^size, up to 12 bits; with 4096
            // entries the table stops growing until a clear code.
            if (next == (1 << size) && size < 12) {
                size++;
            }
        }
        assertEquals(pixelCount, outPos);
        return out;
    }

    @Test
    public void writesGif89aHeaderGrayPaletteAndLzwStreamOf16Grays() throws Exception {
        int[] rgb = new int[120 * 120];
        Random random = new Random(7);
        for (int i = 0; i < rgb.length; i++) {
            // flat areas, then noise that fills the code table and forces clear codes
            rgb[i] = i < 4000 ? 0x808080 : random.nextInt(0x1000000);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GifEncoder(120, 120, rgb, 4, 20).encode(out);
        byte[] gif = out.toByteArray();

        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        assertEquals(120, u16(gif, 6));
        assertEquals(120, u16(gif, 8));
        // 0xB3 sets the global colour table flag, colour resolution bits 011 and a size field of
        // 3, meaning 2^(3+1) = 16 palette entries.
        assertEquals(0xB3, gif[10] & 0xFF);
        // The palette starts at offset 13, after the 6-byte signature and the 7-byte screen
        // descriptor; entry k has red k << 4, giving 0, 16, ..., 240.
        for (int k = 0; k < 16; k++) {
            assertEquals(k << 4, gif[13 + 3 * k] & 0xFF);
        }
        // The 16 three-byte entries end at 13 + 48. The 8-byte graphic control extension that
        // follows is made of introducer, label, block size 4, four data bytes and a terminator.
        int pos = 13 + 48;
        assertArrayEquals(new byte[]{'!', (byte) 0xF9, 4}, new byte[]{gif[pos], gif[pos + 1], gif[pos + 2]});
        pos += 8;
        assertEquals(',', gif[pos]);
        assertEquals(120, u16(gif, pos + 5));
        assertEquals(120, u16(gif, pos + 7));
        // The image descriptor is 10 bytes: separator, left, top, width, height and a flag byte;
        // the LZW minimum code size of 4 follows it.
        pos += 10;
        assertEquals(4, gif[pos]);

        byte[] indices = decodeLzw(gif, pos, 120 * 120);
        for (int i = 0; i < rgb.length; i++) {
            // The expected index is the grey level divided by 16, so a grey of 128 would give
            // index 8.
            assertEquals("pixel " + i, ImageUtil.toGray(rgb[i]) >> 4, indices[i]);
        }
    }
}
