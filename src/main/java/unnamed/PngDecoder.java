/*
 * Converts PNG bytes to one 8-bit gray value per pixel. decode walks the chunks after the 8-byte
 * signature: it takes size, depth, colour type and interlace from IHDR, keeps PLTE, and
 * concatenates every IDAT. It then inflates that data into raw, which holds one filter byte plus
 * rowBytes for each row. Each row is unfiltered in place against the already restored row above,
 * and grayAt reads each pixel through sample and toGray. Any exception makes decode return null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * PNG to one gray byte per pixel: the IDAT data inflated through ZStream, the row filters undone,
 * every colour type and bit depth, palette through PLTE, alpha ignored. Interlaced images give
 * null.
 */
public final class PngDecoder {

    private PngDecoder() {
    }

    /**
     * {width, height} from the IHDR chunk.
     */
    public static int[] readSize(byte[] data) {
        // IHDR's width and height start at byte 16, after the 8 signature bytes and the chunk's
        // 4-byte length and 4-byte type. Data shorter than the 24 bytes needed gives null.
        if (data == null || data.length < 24) {
            return null;
        }
        return new int[]{readInt(data, 16), readInt(data, 20)};
    }

    public static PngInfo decode(byte[] data) {
        try {
            int width = 0;
            int height = 0;
            int depth = 0;
            int colorType = 0;
            int interlace = 0;
            byte[] palette = null;
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            int pos = 8;
            // Each chunk is length, type, data and a 4-byte CRC, and the CRC is skipped. The loop
            // also stops at IEND or when fewer than 8 bytes remain.
            while (pos + 8 <= data.length) {
                int length = readInt(data, pos);
                String type = new String(data, pos + 4, 4);
                int start = pos + 8;
                if (type.equals("IHDR")) {
                    width = readInt(data, start);
                    height = readInt(data, start + 4);
                    // The IHDR data holds width, then height, then bit depth at offset 8, colour
                    // type at 9 and interlace method at 12.
                    depth = data[start + 8] & 0xFF;
                    colorType = data[start + 9] & 0xFF;
                    interlace = data[start + 12] & 0xFF;
                } else if (type.equals("PLTE")) {
                    palette = new byte[length];
                    System.arraycopy(data, start, palette, 0, length);
                } else if (type.equals("IDAT")) {
                    compressed.write(data, start, length);
                } else if (type.equals("IEND")) {
                    break;
                }
                pos = start + length + 4;
            }
            // Colour type 3 needs a palette, and interlaced data would need per-pass handling, so
            // both cases yield null.
            if (width <= 0 || height <= 0 || interlace != 0 || (colorType == 3 && palette == null)) {
                return null;
            }
            // Colour type 2 is RGB, 4 is gray plus alpha and 6 is RGBA; types 0 and 3 have one
            // sample per pixel.
            int channels = colorType == 2 ? 3 : colorType == 4 ? 2 : colorType == 6 ? 4 : 1;
            int bitsPerPixel = channels * depth;
            // Width 10 at 1 bit per pixel gives (10 + 7) / 8 = 2 bytes per row. bpp rounds up to
            // at least one byte and is the distance the filters look back.
            int rowBytes = (width * bitsPerPixel + 7) / 8;
            int bpp = (bitsPerPixel + 7) / 8;

            // Each row gets one extra byte for its filter type.
            byte[] raw = new byte[height * (rowBytes + 1)];
            byte[] in = compressed.toByteArray();
            compressed = null;
            ZStream z = new ZStream();
            z.nextIn = in;
            z.nextInIndex = 0;
            z.availIn = in.length;
            z.nextOut = raw;
            z.nextOutIndex = 0;
            z.availOut = raw.length;
            if (z.inflateInit(15, 0, false) != 0) {
                return null;
            }
            int result;
            // Inflates until a nonzero result (an error or the end of the stream) or until raw is
            // full.
            do {
                result = z.inflate(0);
            } while (result == 0 && z.availOut > 0);
            z.inflateEnd();
            // An error is ignored once raw is already filled, so damage after the pixel data does
            // not reject the image.
            if (result < 0 && z.availOut > 0) {
                Log.warn("png inflate: " + result + " " + z.message);
                return null;
            }

            byte[] gray = new byte[width * height];
            for (int y = 0; y < height; y++) {
                int row = y * (rowBytes + 1) + 1;
                int prior = row - rowBytes - 1;
                // The filter byte comes just before the row. The first row has no prior row, so -1
                // makes its above values zero.
                unfilter(raw, raw[row - 1], row, y == 0 ? -1 : prior, rowBytes, bpp);
                for (int x = 0; x < width; x++) {
                    gray[y * width + x] = (byte) grayAt(raw, row, x, colorType, depth, channels, palette);
                }
            }
            return new PngInfo(gray, width, height);
        } catch (Throwable t) {
            Log.error(t);
            return null;
        }
    }

    private static void unfilter(byte[] raw, int filter, int row, int prior, int rowBytes, int bpp) {
        for (int i = 0; i < rowBytes; i++) {
            // a is the byte bpp to the left, b the byte above and c the byte above-left; any
            // missing neighbour counts as 0.
            int a = i >= bpp ? raw[row + i - bpp] & 0xFF : 0;
            int b = prior >= 0 ? raw[prior + i] & 0xFF : 0;
            int c = i >= bpp && prior >= 0 ? raw[prior + i - bpp] & 0xFF : 0;
            int predictor;
            if (filter == 1) {
                predictor = a;
            } else if (filter == 2) {
                predictor = b;
            } else if (filter == 3) {
                predictor = (a + b) >> 1;
            } else if (filter == 4) {
                int p = a + b - c;
                int pa = Math.abs(p - a);
                int pb = Math.abs(p - b);
                int pc = Math.abs(p - c);
                // The Paeth filter picks the neighbour closest to a + b - c, preferring a, then b,
                // then c on ties.
                predictor = (pa <= pb && pa <= pc) ? a : pb <= pc ? b : c;
            } else {
                // Filter 0 and any unknown type add nothing.
                predictor = 0;
            }
            // The byte cast wraps the sum modulo 256, as the filter arithmetic requires.
            raw[row + i] = (byte) (raw[row + i] + predictor);
        }
    }

    /**
     * Sample c of pixel x scaled to 0..255 (the high byte of a 16-bit sample).
     */
    private static int sample(byte[] raw, int row, int x, int c, int depth, int channels) {
        if (depth == 16) {
            return raw[row + (x * channels + c) * 2] & 0xFF;
        }
        if (depth == 8) {
            return raw[row + x * channels + c] & 0xFF;
        }
        // Sub-byte samples are packed high bits first. For depth 2 and x = 5, bit 10 lies in byte
        // 1 and the shift is 8 - 2 - 2 = 4.
        int bit = x * depth;
        int max = (1 << depth) - 1;
        return (raw[row + (bit >> 3)] >> (8 - depth - (bit & 7))) & max;
    }

    private static int grayAt(byte[] raw, int row, int x, int colorType, int depth, int channels, byte[] palette) {
        if (colorType == 3) {
            // Palette entries are 3 bytes of red, green and blue, so the index is multiplied by 3.
            int i = sample(raw, row, x, 0, depth, channels) * 3;
            return toGray(palette[i] & 0xFF, palette[i + 1] & 0xFF, palette[i + 2] & 0xFF);
        }
        // Stretches low depths to the range 0..255: depth 1 scales by 255, depth 2 by 85 and depth
        // 4 by 17.
        int scale = depth < 8 ? 255 / ((1 << depth) - 1) : 1;
        if (colorType == 2 || colorType == 6) {
            return toGray(sample(raw, row, x, 0, depth, channels), sample(raw, row, x, 1, depth, channels),
                    sample(raw, row, x, 2, depth, channels));
        }
        // Gray and gray-with-alpha both read only channel 0, so alpha is skipped.
        return sample(raw, row, x, 0, depth, channels) * scale;
    }

    private static int toGray(int r, int g, int b) {
        // The weights sum to 1, and the result is truncated toward zero.
        return (int) (r * 0.3 + g * 0.59 + b * 0.11);
    }

    private static int readInt(byte[] data, int pos) {
        // Reads a big-endian 32-bit value, which is how PNG stores integers.
        return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8)
                | (data[pos + 3] & 0xFF);
    }
}
