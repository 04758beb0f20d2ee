/*
 * Holds the image-processing helpers for snapshots, plus an instance form that builds
 * quality-scaled 8x8 quantization tables. thresholdImage crops the image and probes grid blocks
 * with thresholdSubImage. That calls binarizeBytes, which takes the mean of the distinct gray
 * levels found on edges. thresholdImage then renders the whole image with thresholdWithDistance,
 * whose cut-off drops toward the corners. Binary pixel arrays use 0xFF000000 for black and -1
 * (0xFFFFFFFF) for white throughout, and packBitsToHex/hexToBits rely on that when packing.
 * Further static helpers handle grayscale conversion, PNG/JPEG sniffing and decoding with a
 * software fallback, downscaling and histogram equalization.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class SnapshotProcessor {
    /**
     * Edge of a square coefficient block; the arrays are sized blockSize*blockSize, while
     * initTables itself indexes with fixed 8 and 64, so the two must agree.
     */
    public int blockSize;

    /**
     * Slot 0 holds the luminance int[64] and slot 1 the chrominance int[64], the same array
     * instances as the private fields below, so callers must cast and see later writes.
     */
    public Object[] quantTables;
    public Object[] quantScales;

    private int[] luminanceQuant;
    private double[] luminanceScale;
    private int[] chrominanceQuant;
    private double[] chrominanceScale;

    /**
     * The arrays must be allocated before initTables, which writes into them in place.
     */
    public SnapshotProcessor(JpegEncoder jpegEncoder, int quality) {
        blockSize = 8;
        quantTables = new Object[2];
        quantScales = new Object[2];
        luminanceQuant = new int[blockSize * blockSize];
        luminanceScale = new double[blockSize * blockSize];
        chrominanceQuant = new int[blockSize * blockSize];
        chrominanceScale = new double[blockSize * blockSize];
        initTables(quality);
    }

    private void initTables(int Quality) {
        // Per-frequency factors for row i and column j, multiplied into each reciprocal scale
        // entry below.
        double DCTScale[] = {
                1.0, 1.387039845, 1.306562965, 1.175875602,
                1.0, 0.785694958, 0.5411961, 0.275899379
        };

        int w = Quality;

        // Clamping to 1..100 keeps 5000 / w from dividing by zero and keeps sf non-negative.
        if (w <= 0) {
            w = 1;
        }
        if (w > 100) {
            w = 100;
        }

        // Below 50 the scale grows as 5000/w (quality 10 gives 500); from 50 up it falls linearly
        // (quality 75 gives 50, quality 100 gives 0).
        int sf = (w < 50) ? 5000 / w : 200 - (w << 1);

        // Base table stored row-major, index = row*8 + column, matching how k advances with i
        // (row) and j (column) in the scale loop.
        luminanceQuant[0] = 16;
        luminanceQuant[1] = 11;
        luminanceQuant[2] = 10;
        luminanceQuant[3] = 16;
        luminanceQuant[4] = 24;
        luminanceQuant[5] = 40;
        luminanceQuant[6] = 51;
        luminanceQuant[7] = 61;
        luminanceQuant[8] = 12;
        luminanceQuant[9] = 12;
        luminanceQuant[10] = 14;
        luminanceQuant[11] = 19;
        luminanceQuant[12] = 26;
        luminanceQuant[13] = 58;
        luminanceQuant[14] = 60;
        luminanceQuant[15] = 55;
        luminanceQuant[16] = 14;
        luminanceQuant[17] = 13;
        luminanceQuant[18] = 16;
        luminanceQuant[19] = 24;
        luminanceQuant[20] = 40;
        luminanceQuant[21] = 57;
        luminanceQuant[22] = 69;
        luminanceQuant[23] = 56;
        luminanceQuant[24] = 14;
        luminanceQuant[25] = 17;
        luminanceQuant[26] = 22;
        luminanceQuant[27] = 29;
        luminanceQuant[28] = 51;
        luminanceQuant[29] = 87;
        luminanceQuant[30] = 80;
        luminanceQuant[31] = 62;
        luminanceQuant[32] = 18;
        luminanceQuant[33] = 22;
        luminanceQuant[34] = 37;
        luminanceQuant[35] = 56;
        luminanceQuant[36] = 68;
        luminanceQuant[37] = 109;
        luminanceQuant[38] = 103;
        luminanceQuant[39] = 77;
        luminanceQuant[40] = 24;
        luminanceQuant[41] = 35;
        luminanceQuant[42] = 55;
        luminanceQuant[43] = 64;
        luminanceQuant[44] = 81;
        luminanceQuant[45] = 104;
        luminanceQuant[46] = 113;
        luminanceQuant[47] = 92;
        luminanceQuant[48] = 49;
        luminanceQuant[49] = 64;
        luminanceQuant[50] = 78;
        luminanceQuant[51] = 87;
        luminanceQuant[52] = 103;
        luminanceQuant[53] = 121;
        luminanceQuant[54] = 120;
        luminanceQuant[55] = 101;
        luminanceQuant[56] = 72;
        luminanceQuant[57] = 92;
        luminanceQuant[58] = 95;
        luminanceQuant[59] = 98;
        luminanceQuant[60] = 112;
        luminanceQuant[61] = 100;
        luminanceQuant[62] = 103;
        luminanceQuant[63] = 99;

        for (int j = 0; j < 64; j++) {
            // Rounds sf*base/100 to nearest: quality 75 turns 16 into (50*16+50)/100 = 8; quality
            // 100 gives 0, which the clamp lifts to 1; the cap keeps entries within 255.
            int t = (sf * luminanceQuant[j] + 50) / 100;
            if (t <= 0) {
                t = 1;
            }
            if (t > 255) {
                t = 255;
            }
            luminanceQuant[j] = t;
        }

        int k = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // Reciprocal so a coefficient can be quantized by multiplication: with entry 8 at
                // i=j=0 the scale is 1/(8*1*1*8) = 0.015625.
                luminanceScale[k] = (1.0d / ((double) luminanceQuant[k] * DCTScale[i] * DCTScale[j] * 8.0d));
                k++;
            }
        }

        // Chrominance
        chrominanceQuant[0] = 17;
        chrominanceQuant[1] = 18;
        chrominanceQuant[2] = 24;
        chrominanceQuant[3] = 47;
        chrominanceQuant[4] = 99;
        chrominanceQuant[5] = 99;
        chrominanceQuant[6] = 99;
        chrominanceQuant[7] = 99;
        chrominanceQuant[8] = 18;
        chrominanceQuant[9] = 21;
        chrominanceQuant[10] = 26;
        chrominanceQuant[11] = 66;
        chrominanceQuant[12] = 99;
        chrominanceQuant[13] = 99;
        chrominanceQuant[14] = 99;
        chrominanceQuant[15] = 99;
        chrominanceQuant[16] = 24;
        chrominanceQuant[17] = 26;
        chrominanceQuant[18] = 56;
        chrominanceQuant[19] = 99;
        chrominanceQuant[20] = 99;
        chrominanceQuant[21] = 99;
        chrominanceQuant[22] = 99;
        chrominanceQuant[23] = 99;
        chrominanceQuant[24] = 47;
        chrominanceQuant[25] = 66;
        chrominanceQuant[26] = 99;
        chrominanceQuant[27] = 99;
        chrominanceQuant[28] = 99;
        chrominanceQuant[29] = 99;
        chrominanceQuant[30] = 99;
        chrominanceQuant[31] = 99;
        chrominanceQuant[32] = 99;
        chrominanceQuant[33] = 99;
        chrominanceQuant[34] = 99;
        chrominanceQuant[35] = 99;
        chrominanceQuant[36] = 99;
        chrominanceQuant[37] = 99;
        chrominanceQuant[38] = 99;
        chrominanceQuant[39] = 99;
        chrominanceQuant[40] = 99;
        chrominanceQuant[41] = 99;
        chrominanceQuant[42] = 99;
        chrominanceQuant[43] = 99;
        chrominanceQuant[44] = 99;
        chrominanceQuant[45] = 99;
        chrominanceQuant[46] = 99;
        chrominanceQuant[47] = 99;
        chrominanceQuant[48] = 99;
        chrominanceQuant[49] = 99;
        chrominanceQuant[50] = 99;
        chrominanceQuant[51] = 99;
        chrominanceQuant[52] = 99;
        chrominanceQuant[53] = 99;
        chrominanceQuant[54] = 99;
        chrominanceQuant[55] = 99;
        chrominanceQuant[56] = 99;
        chrominanceQuant[57] = 99;
        chrominanceQuant[58] = 99;
        chrominanceQuant[59] = 99;
        chrominanceQuant[60] = 99;
        chrominanceQuant[61] = 99;
        chrominanceQuant[62] = 99;
        chrominanceQuant[63] = 99;

        // Same rounding and 1..255 clamp as for luminance; testing t >= 255 instead of t > 255
        // gives identical results.
        for (int j = 0; j < 64; j++) {
            int t = (sf * chrominanceQuant[j] + 50) / 100;
            if (t <= 0) {
                t = 1;
            }
            if (t >= 255) {
                t = 255;
            }
            chrominanceQuant[j] = t;
        }

        k = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                chrominanceScale[k] =
                        (1.0d / ((double) chrominanceQuant[k] * DCTScale[i] * DCTScale[j] * 8.0d));
                k++;
            }
        }

        // Publishes both tables only after every entry is scaled.
        quantTables[0] = luminanceQuant;
        quantScales[0] = luminanceScale;
        quantTables[1] = chrominanceQuant;
        quantScales[1] = chrominanceScale;

    }

    /**
     * Leaves every field unset (arrays null, blockSize 0), so only the static methods are usable
     * on such an instance.
     */
    public SnapshotProcessor() {
    }

    /**
     * Binarizes a region of the image with a threshold estimated from edge gray levels, lowered
     * toward the corners by an offset derived from how far corner blocks disagree with the center.
     */
    public static AnimationFrame thresholdImage(Image image, int x, int y, int width, int height) {
        Settings.getInstance();

        double threshold;

        // Default drop toward the corners, kept unless at least two corner blocks agree with the
        // center.
        int offset = 50;

        // the requested size, cut to the image where it is smaller
        int cropWidth = width;
        int cropHeight = height;
        Image img;
        // Only when the image is smaller than the request in both directions is it used as is;
        // otherwise each too-small dimension is cut to the image and its origin reset to 0.
        if (image.getWidth() < cropWidth && image.getHeight() < cropHeight) {
            img = image;
        } else {
            if (image.getWidth() < cropWidth) {
                x = 0;
                cropWidth = image.getWidth();
            }
            if (image.getHeight() < cropHeight) {
                y = 0;
                cropHeight = image.getHeight();
            }
            // Shifts the origin back so the crop fits: a 640-wide image with x=600 and width 200
            // gets x = 440.
            if (image.getWidth() < x + cropWidth) {
                x = image.getWidth() - cropWidth;
            }
            if (image.getHeight() < y + cropHeight) {
                y = image.getHeight() - cropHeight;
            }
            img = Image.createImage(image, x, y, cropWidth, cropHeight, 0);
        }
        // the blocks below lie inside the image thresholded
        width = img.getWidth();
        height = img.getHeight();

        AnimationFrame af;
        int split = 3;
        // This probes the central cell of a split x split grid over the image. Each retry
        // uses a smaller center block. A threshold of -1.0 moves on to the next split. After 7 the
        // whole image is thresholded at 256 with offset 0, so every gray value counts as dark.
        af = thresholdSubImage(img, width/3, height/3, width/3, height/3, -1.0, 0);
        if(af.threshold == -1.0) {
            split = 5;
            af = SnapshotProcessor.thresholdSubImage(img, width/5, height/5, width/5, height/5, -1.0, 0);
            if(af.threshold == -1.0) {
                split = 7;
                af = SnapshotProcessor.thresholdSubImage(img, width/7, height/7, width/7, height/7, -1.0, 0);
                if(af.threshold == -1.0) {
                    return SnapshotProcessor.thresholdWithDistance(img, 256, 0, false);
                }
            }
        }
        Log.debug("divided into " + (split * split) + " blocks");
        Log.debug("threshold=" + af.threshold);
        threshold = af.threshold;

        // Corner blocks have the same size as the probed center block, one at each corner of the
        // image.
        AnimationFrame[] afs = new AnimationFrame[4];
        afs[0] = thresholdSubImage(img, 0, 0, width/split, height/split, -1.0, 0);
        afs[1] = thresholdSubImage(img, width - width/split, 0, width/split, height/split, -1.0, 0);
        afs[2] = thresholdSubImage(img, 0, height - height/split, width/split, height/split, -1.0, 0);
        afs[3] = thresholdSubImage(img, width - width/split, height - height/split, width/split, height/split, -1.0, 0);
        Log.debug("corner threshold: ["+afs[0].threshold+","+afs[1].threshold+","+ afs[2].threshold+","+ afs[3].threshold+"]");
        double avgOffset = 0;
        int cnt = 0;
        for(int i=0; i<afs.length; i++) {
            // Only corners within 25 gray levels of the center count; a corner without edges
            // reports -1 and usually falls outside this band.
            if(Math.abs(threshold - afs[i].threshold) < 25){
                avgOffset += Math.abs(threshold - afs[i].threshold);
                cnt++;
            }
        }
        if(cnt >= 2) {
            // Center 120 and corners 110, 130, 200, -1 give differences 10, 10, 80, 121; two
            // count, so offset = 20/2 = 10.
            offset = (int)avgOffset/cnt;
        }
        Log.debug("cnt="+cnt);
        Log.debug("avgOffset="+offset);

        // The invert flag comes from the center probe and is only carried along;
        // thresholdWithDistance does not flip pixels.
        return thresholdWithDistance(img, threshold, offset, af.inverted);
    }

    /**
     * Euclidean distance to the integer center (width/2, height/2).
     */
    private static double distanceFromCenter(int x, int y, int width, int height) {
        return Math.sqrt(((x - width / 2) * (x - width / 2)) + ((y - height / 2) * (y - height / 2)));
    }

    /**
     * Binarizes the whole image with a threshold that falls linearly from threshold at the center
     * to threshold - offset at the distance of corner (0,0).
     */
    private static AnimationFrame thresholdWithDistance(Image image, double threshold, int offset, boolean invert) {

        int width = image.getWidth(), height = image.getHeight();
        int[] pix = new int[width * height];
        image.getRGB(pix, 0, width, 0, 0, width, height);
        Log.debug("===1:"+width+":"+height);
        byte[] bts = toGray(pix);
        Log.debug("===2");
        System.gc();
        // Corner (0,0) is the farthest point from the center, so the ratio below stays within
        // about 0..1; for a 1x1 image it is 0, the ratio becomes NaN and the pixel comes out
        // white.
        double maxDistance =  distanceFromCenter(0, 0, width, height);
        double pixelThreshold = maxDistance;
        Log.debug("===3:"+maxDistance);
        int[] pixCached = new int[width * height];
        for (int i = 0; i < pixCached.length; i++) {
            int x = i % width;
            int y = i / width;
            // the threshold drops with the distance from the center, updated on every third row and column
            if (x % 3 == 0 && y % 3 == 0) {
                // Threshold 120 with offset 10 gives 120 at the center and 110 at (0,0); rows not
                // divisible by 3 keep the value computed at the last sampled column of the
                // preceding sampled row.
                pixelThreshold = threshold - distanceFromCenter(x, y, width, height) / maxDistance * offset;
            }
            int gray = ((int) bts[i] & 0x000000ff);
            // Pixels at or below the local threshold become opaque black, all others opaque white.
            if (gray <= pixelThreshold) {
                pixCached[i] = 0xFF000000;
            } else {
                pixCached[i] = 0xFFFFFFFF;
            }
        }

        Log.debug("===4");
        // The frame records the base threshold, not any per-pixel value.
        return new AnimationFrame(threshold, invert,
                Image.createRGBImage(pixCached, width, height, false));
    }

    /**
     * Binarizes one block and reports its edge-derived threshold, or -1 when the block has no
     * edges. The threshold and offset parameters are not used; binarizeBytes is always called with
     * -1 and 0.
     */
    public static AnimationFrame thresholdSubImage(Image image, int x, int y, int width, int height, double threshold, int offset) {
        int pix[] = new int[width * height];
        image.getRGB(pix, 0, width, x, y, width, height);

        // Passing -1 makes binarizeBytes derive the threshold from edge levels inside this block
        // only.
        Quantized binarize = binarizeBytes(toGray(pix), width, height, -1.0, 0);
        int zeroes = 0;
        int ones = 0;
        int[] pixz = binarize.pixels;
        for(int i=0; i<pixz.length; i++) {
            if(pixz[i] == 0xFF000000) {
                zeroes++;
            }else{
                ones++;
            }
        }
        boolean invert;
        // Invert is set when black pixels outnumber the rest but by at most 20 times: 300 black to
        // 100 white inverts, 2100 to 100 does not.
        if(zeroes > ones && zeroes <= ones*20) {
            invert = true;
        } else {
            invert = false;
        }

        AnimationFrame result =
                new AnimationFrame(
                        binarize.threshold, invert,
                        Image.createRGBImage(binarize.pixels, width, height, false)
                );
        System.gc();
        return result;
    }

    /**
     * Picks a threshold from gray levels that sit on edges, then maps each byte to black (at or
     * below) or white (above).
     */
    public static Quantized binarizeBytes(byte[] bytes, int width, int height, double threshold, int offset) {
        int[] result = new int[bytes.length];
        try {
            // collect each distinct gray level found on a horizontal or vertical edge
            Hashtable samples = new Hashtable();
            byte[] remaped = new byte[bytes.length];
            int z = 0;
            // Starts at index width so the pixel above always exists; at a row start, i-1 is the
            // last pixel of the previous row.
            for (int i = width; i < bytes.length; i++) {
                if ((Math.abs((short) ((int) bytes[i] & 0x000000ff) - (short) ((int) bytes[i - 1] & 0x000000ff)) > 10)
                        || Math.abs((short) ((int) bytes[i] & 0x000000ff) - (short) ((int) bytes[i - width] & 0x000000ff)) > 10) {
                    // Each gray level is recorded once however often it occurs, so the later mean
                    // weighs distinct levels equally: edges at 40, 200 and 120 give 120.
                    if (!samples.containsKey(new Integer((short) ((int) bytes[i] & 0x000000ff)))) {
                        remaped[z++] = bytes[i];
                        samples.put(new Integer((short) ((int) bytes[i] & 0x000000ff)), new Integer((short) ((int) bytes[i] & 0x000000ff)));
                    }
                }
            }
            byte[] arr = new byte[z];
            System.arraycopy(remaped, 0, arr, 0, z);
            // A -1 request takes the plain mean; a given threshold with positive offset is pulled
            // toward the mean but kept within [threshold, threshold+offset]; otherwise the given
            // threshold stays.
            if (threshold == -1.0) {
                threshold = meanIntensity(arr);
            } else if (offset > 0) {
                threshold = clampedMean(arr, threshold, offset);
            }

            // stay between 0 and 255, but keep the -1.0 of a block without edges for the callers
            threshold = threshold < 0 && threshold != -1.0 ? 0 : threshold > 255 ? 255 : threshold;

            // With a -1 threshold no unsigned gray is <= -1, so every pixel becomes white.
            for (int i = 0; i < result.length; i++)
                if (((int) bytes[i] & 0x000000ff) <= threshold)
                    result[i] = 0xFF000000;
                else
                    result[i] = -1;
        } catch (Throwable t) {
            // After a failure, entries not yet written keep 0 (fully transparent black) and the
            // threshold keeps its last value.
            Log.error(t);
        }

        return new Quantized(threshold, result);
    }

    /**
     * Converts an image to one gray byte per pixel, reading 50 rows at a time so only a 50-row
     * ARGB buffer is held at once.
     */
    public static byte[] toGrayBytes(Image image) {

        int width = image.getWidth(), height = image.getHeight();
        byte[] result = new byte[width * height];

        int lLines = height / 50;
        for (int i = 0; i < lLines; i++) {
            int[] pixels;
            pixels = new int[width * 50];
            image.getRGB(pixels, 0, width, 0, i * 50, width, 50);
            byte[] colours = toGray(pixels);
            for (int j = 0; j < colours.length; j++) {
                // Strip i starts at i*width*50: with height 120 the strips cover rows 0-49 and
                // 50-99.
                result[i * pixels.length + j] = colours[j];
            }
        }

        // remainder in height
        if (height % 50 > 0) {
            int[] pixels = new int[width * (height % 50)];
            image.getRGB(pixels, 0, width, 0, lLines * 50, width, height % 50);

            byte[] colours = toGray(pixels);
            for (int j = 0; j < colours.length; j++) {
                result[(width * 50) * lLines + j] = colours[j];
            }
        }

        return result;
    }

    /**
     * Weights 0.3/0.59/0.11 sum to 1, so values stay 0..255; alpha is ignored and values of 128
     * and above are stored as negative bytes, which is why readers mask with 0xff.
     */
    public static byte[] toGray(int[] pixels) {
        byte[] result = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++)
            result[i] = (byte) (short) (((pixels[i] >> 16) & 0x000000ff) * 0.3 +
                    ((pixels[i] >> 8) & 0x000000ff) * 0.59 +
                    (pixels[i] & 0x000000ff) * 0.11);

        return result;
    }

    /**
     * Returns -1.0 for empty input, which callers treat as "no edges found"; otherwise the mean of
     * the unsigned byte values.
     */
    public static double meanIntensity(byte[] data) {
        int datalength = data.length;

        if (datalength <= 0) {
            return -1.0;
        } else if (datalength == 1) {
            return (double) (data[0] & 0xFF);
        }

        double threshold = 0;
        for (int j = 0; j < datalength; j++) {
            threshold += (double) ((int) data[j] & 0x000000ff);
        }

        return threshold / (double) (datalength);

    }


    /**
     * Mean clamped to [min, min+offset]: with min 100 and offset 20, a mean of 130 gives 120, 90
     * gives 100 and 110 stays 110; empty input gives -1.
     */
    public static double clampedMean(byte[] data, double min, int offset) {
        int datalength = data.length;

        if (datalength <= 0) {
            return -1.0;
        } else if (datalength == 1) {
            return (double) (data[0] & 0xFF);
        }

        double threshold = 0;
        for (int j = 0; j < datalength; j++) {
            threshold += (double) ((int) data[j] & 0x000000ff);
        }

        threshold = threshold / (double) (datalength);
        if (threshold >= min + offset)
            return min + offset;
        else if (threshold <= min)
            return min;
        else
            return threshold;
    }

    /**
     * Flips in place and returns the same array; any value other than black becomes black.
     */
    public static int[] invertBinary(int[] sample) {
        for (int i = 0; i < sample.length; i++) {
            sample[i] = (sample[i] == 0xFF000000) ? -1 : 0xFF000000;
        }
        return sample;
    }

    /**
     * Uses 0.299/0.587/0.114 weights, unlike toGray, so the two can differ by a level for the same
     * pixel.
     */
    public static short rgbToGray(int i) {
        return weightedLuma((short) ((i >> 16) & 0x000000ff),
                (short) ((i >> 8) & 0x000000ff),
                (short) (i & 0x000000ff)
        );
    }

    /**
     * Weights sum to 1, so the truncated result stays within 0..255, which equalizeHistogram uses
     * as an index into a 256-entry table.
     */
    public static short weightedLuma(short red, short green, short blue) {
        return (short) (red * 0.299 +
                green * 0.587 +
                blue * 0.114);
    }

    /**
     * Builds an opaque gray image; gray must hold at least width*height bytes for createRGBImage.
     */
    public static Image grayBytesToImage(byte[] gray, int width, int height) {
        int[] result = new int[gray.length];
        for (int i = 0; i < result.length; i++) {
            int grey = (int) gray[i] & 0x000000ff;
            result[i] = 0xff000000 + (grey << 16) + (grey << 8) + grey;
        }
        return Image.createRGBImage(result, width, height, false);
    }

    /**
     * Detects the format from the leading signature bytes and returns null for anything that is
     * neither PNG nor JPEG.
     */
    public static int[] readImageSize(byte[] data) {
        // retrieve original sizes

        int[] result;

        if (isPng(data)) {
            Log.info("find png size!");
            result = PngDecoder.readSize(data);
        } else if (isJpeg(data)) {
            Log.info("find jpg size!");
            JpegDecoder decoder = new JpegDecoder();
            result = decoder.readSize(data);
        } else
            return null;

        return result;
    }

    /**
     * Decodes compressed image bytes into gray bytes plus size, first with the platform decoder
     * and, if that throws anything, with the software PNG or JPEG decoder chosen by signature.
     */
    public static ByteSlice decodeSnapshot(byte buffer[]) {

        ByteSlice result = null;

        try {

            // Any Throwable here, including running out of memory, sends control to the software
            // fallback below.
            Image image = Image.createImage(buffer, 0, buffer.length);
            Log.info("hard-decoding snapshot [" + image.getWidth() + "x" + image.getHeight() + "]");

            byte[] gray = toGrayBytes(image);
            Log.info("convert image to gray");
            result = new ByteSlice(
                    gray,
                    image.getWidth(),
                    image.getHeight()
            );

            return result;

        } catch (Throwable t) {
            Log.error(t);

            // Returns null when the signature matches neither format or the chosen decoder returns
            // null.
            if (isPng(buffer)) {
                Log.info("snapshot as PNG");
                PngInfo pinfo = PngDecoder.decode(buffer);

                if (pinfo != null)
                    result = new ByteSlice(pinfo.getData(), pinfo.getWidth(), pinfo.getHeight());
            } else if (isJpeg(buffer)) {
                Log.info("snapshot as JPEG");
                JpegDecoder decoder = new JpegDecoder();
                ByteCanvas canvas = decoder.decode(buffer);
                if (canvas != null) {
                    Log.debug("decode length: " + canvas.pixels.length + "[" + canvas.width + "x" + canvas.height + "]");
                    result = new ByteSlice(canvas.pixels, canvas.width, canvas.height);
                }
            }

        } finally {
            // Runs on both the success return and the fallback path.
            System.gc();
        }

        return result;
    }

    /**
     * Compares the 8-byte PNG signature; the buffer must hold at least 8 bytes or indexing throws.
     */
    public static boolean isPng(byte[] buffer) {

        byte[] PNG_HEADER = new byte[]{(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47,
                (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};

        for (int i = 0; i < PNG_HEADER.length; i++)
            if (buffer[i] != PNG_HEADER[i])
                return false;

        return true;
    }

    /**
     * Compares the JPEG start-of-image marker followed by a marker byte; the buffer needs at least
     * 3 bytes.
     */
    public static boolean isJpeg(byte[] buffer) {

        byte[] JPEG_HEADER = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

        for (int i = 0; i < JPEG_HEADER.length; i++) {
            if (buffer[i] != JPEG_HEADER[i])
                return false;
        }

        return true;
    }

    /**
     * Point-samples a 32x32 grid from a row-major array: for 64x64 input, output (1,1) takes
     * source index 1*64/32 + (1*64/32)*64 = 130.
     */
    public static int[] sampleTo32(int[] pixels, int width, int height, int top, int bottom) {
        int[] discretePixels = new int[1024];

        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                discretePixels[x + (y << 5)] = pixels[x * width / 32 + y * height / 32 * width];
            }
        }

        return discretePixels;
    }

    //    nearest neighbour
    public static Image downscaleTo120(Image image, int top, int bottom) {
        // Nearest-neighbour resize to a fixed 120x120 using integer steps with carried remainders
        // instead of per-pixel division.
        int[] sourcePixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(sourcePixels, 0, image.getWidth(), 0, 0,
                image.getWidth(), image.getHeight());

        int destX = 120;
        int destY = 120;

        int sourceX = image.getWidth();
        int sourceY = image.getHeight();

        int destPixels[] = new int[destX * destY];
        // Skips the extra whole source rows per output row; the row loop has already advanced one
        // full row, hence the minus sourceX.
        int sourceTraverse = sourceY / destY * sourceX - sourceX;
        int sourceTraverseRemainder = sourceY % destY;

        int destPixelsTraverse = 0;
        int sourceRemainder = 0;
        int rowRemainder = 0;
        int xCounter = 0;
        int xPos = 0;

        for (int y = destY; y > 0; y--) {
            sourceRemainder = 0;
            for (xCounter = destX; xCounter > 0; xCounter--) {
                destPixels[destPixelsTraverse++] = sourcePixels[xPos];
                // Whole step plus a carry once the remainder reaches 120, so each output row
                // advances exactly sourceX and sourceRemainder ends back at 0.
                xPos += sourceX / destX;
                sourceRemainder += sourceX % destX;
                if (sourceRemainder >= destX) {
                    sourceRemainder -= destX;
                    xPos++;
                }
            }
            // A 240x360 source moves 3 source rows per output row; sources shorter than 120 rows
            // get a negative traverse and advance a row only when the remainder carries.
            xPos += sourceTraverse;
            rowRemainder += sourceTraverseRemainder;
            if (rowRemainder >= destY) {
                rowRemainder -= destY;
                xPos += sourceX;
            }
        }

        // processAlpha is true, so source alpha is kept.
        return Image.createRGBImage(destPixels, 120, 120, true);
    }

    /**
     * Packs four pixels per hex digit, black as bit 1, first pixel in the high bit: black, white,
     * black, black gives "b"; pixels past the last multiple of four are dropped.
     */
    public static String packBitsToHex(int[] bits) {
        StringBuffer sbuf = new StringBuffer(bits.length / 4 + 1);
        char[] zoi = new char[4];
        for (int i = 0; i < bits.length / 4; i++) {
            for (int j = 0; j < 4; j++) {
                zoi[j] = (bits[(i << 2) + j] == 0xFF000000 ? '1' : '0');
            }
            sbuf.append(Integer.toHexString(Integer.parseInt(new String(zoi), 2)));
        }
        System.gc();
        return sbuf.toString();
    }

    /**
     * Reverses packBitsToHex: "b" gives black, white, black, black; any non-black pixel that was
     * packed comes back white, and a non-hex character makes parseInt throw.
     */
    public static int[] hexToBits(String data) {
        int datalen = data.length() << 2;
        int[] compare = new int[datalen];

        for (int i = 0; i < data.length(); i++) {
            int y = Integer.parseInt(data.charAt(i) + "", 16);

            for (int j = 0, b = i << 2; j < 4; j++) {
                int val = y >>> (3 - j) & 0x01;
                if (val == 0x0) {
                    compare[b + j] = 0xFFFFFFFF;
                } else {
                    compare[b + j] = 0xFF000000;
                }
            }
        }

        return compare;
    }


    /**
     * Maps each pixel's gray level through the scaled cumulative histogram and returns an opaque
     * gray image.
     */
    public static Image equalizeHistogram(Image image) {

        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        int[] hist = new int[256];
        int[] cumHist = new int[256];
        int[] equalHistogramArray = new int[pixels.length];

        for (int i = 0; i < pixels.length; i++) {
            hist[rgbToGray(pixels[i])]++;
        }

        // cumulative histogram
        cumHist[0] = hist[0];
        for (int i = 1; i < 256; i++)
            cumHist[i] = cumHist[i - 1] + hist[i];

        // Grays 10, 10, 200, 250 over 4 pixels map to 255*2/4 = 127, 255*3/4 = 191 and 255.
        for (int i = 0; i < 256; i++) {
            // equalize cumulated histogram
            cumHist[i] = 255 * cumHist[i] / equalHistogramArray.length;
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width) + x;
                short pix = rgbToGray(pixels[i]);

                // Writes the equalized level into red, green and blue with full alpha.
                equalHistogramArray[i] = 0xFF000000 |
                        ((cumHist[pix]) << 16) | ((cumHist[pix]) << 8) | (cumHist[pix]);

            }
        }

        pixels = equalHistogramArray;
        return Image.createRGBImage(pixels, width, height, false);

    }

}
