/*
 * Decodes baseline JPEG data into 8-bit gray samples, or reads only its size. run walks the marker
 * segments, storing quantization tables, Huffman tables and the restart interval in fields, until
 * a frame header satisfies the sink or the data ends after a scan. readScan decodes every block of
 * every scan component in MCU order, but only the first frame component's blocks go through the
 * inverse DCT and out to the sink. Errors raise RuntimeException through reportError, which run
 * catches, logs and turns into a false result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Baseline JPEG decoder (ITU T.81: Huffman, 8-bit samples, any sampling, restart intervals). It
 * hands the size and then the luminance samples to a ProgressCallback: a ProgressTracker stops
 * at the size, a ByteCanvas receives the gray image. Chrominance is entropy-decoded only to stay
 * in step with the stream.
 */
final class JpegDecoder {
    /**
     * Inverse DCT basis: IDCT[x * 8 + u] is C(u) / 2 * cos((2x + 1) * u * pi / 16) with C(0) = 1 /
     * sqrt 2, so an 8x8 block is transformed as two passes of eight-term sums.
     */
    private static final double[] IDCT = new double[64];

    static {
        for (int x = 0; x < 8; x++) {
            for (int u = 0; u < 8; u++) {
                double c = u == 0 ? 1.0 / Math.sqrt(2.0) : 1.0;
                IDCT[x * 8 + u] = c / 2.0 * Math.cos((2 * x + 1) * u * Math.PI / 16.0);
            }
        }
    }

    private final int[][] quantTables = new int[4][];
    // index: table class * 4 + table id; counts[1..16] per code length, then the symbols
    private final int[][] huffCounts = new int[8][];
    private final int[][] huffSymbols = new int[8][];
    // per frame component: its sampling factors and quantization table
    private Dimensions[] frame;
    private int[] frameIds;
    private int width;
    private int height;
    private int maxH;
    private int maxV;
    /**
     * Restart interval in MCUs from a DRI segment; 0 means the scan has no restart markers.
     */
    private int restartInterval;
    private ProgressCallback sink;
    private InputStream in;
    private int bitBuffer;
    private int bitCount;
    /**
     * A marker met inside entropy-coded data, held for nextMarker and readBit; -1 when none is
     * pending.
     */
    private int marker = -1;

    JpegDecoder() {
    }

    /**
     * {width, height} from the first frame header, or null.
     */
    int[] readSize(byte[] data) {
        ProgressTracker probe = new ProgressTracker();
        run(data, probe);
        // Null when no frame header was reached or the data failed before it.
        return probe.ready ? new int[]{probe.width, probe.height} : null;
    }

    /**
     * The luminance of a baseline JPEG, or null.
     */
    ByteCanvas decode(byte[] data) {
        ByteCanvas canvas = new ByteCanvas();
        // When run returns false, the partly filled canvas is discarded.
        return run(data, canvas) ? canvas : null;
    }

    static int readUInt8(JpegDecoder decoder, InputStream in) {
        int b;
        try {
            b = in.read();
        } catch (IOException e) {
            b = -1;
        }
        // End of data and a read failure both end decoding with an exception, so callers never see
        // a negative value.
        if (b < 0) {
            reportError(decoder, "ERROR: unexpected end of JPEG data");
        }
        return b;
    }

    static int readUInt16(JpegDecoder decoder, InputStream in) {
        int high = readUInt8(decoder, in);
        // Big-endian, as every field of a JPEG marker segment.
        return (high << 8) | readUInt8(decoder, in);
    }

    static void reportError(JpegDecoder decoder, String message) {
        throw new RuntimeException(message);
    }

    private boolean run(byte[] data, ProgressCallback callback) {
        sink = callback;
        in = new ByteArrayInputStream(data);
        boolean scanned = false;
        try {
            // The data must begin with the SOI marker 0xFF 0xD8.
            if (readUInt8(this, in) != 0xFF || readUInt8(this, in) != 0xD8) {
                reportError(this, "ERROR: no SOI marker");
            }
            while (true) {
                int m = nextMarker();
                // EOI or end of data: success only if at least one scan was decoded.
                if (m == 0xD9 || m < 0) {
                    return scanned;
                } else if (m == 0xC0 || m == 0xC1) {
                    readFrame();
                    if (sink.isReady()) {
                        return true;
                    }
                } else if (m >= 0xC2 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                    // progressive, lossless or arithmetic: the size only
                    readFrame();
                    // Success here depends on the sink alone: only one that is ready after setSize
                    // reports true.
                    return sink.isReady();
                } else if (m == 0xC4) {
                    readHuffmanTables();
                } else if (m == 0xDB) {
                    readQuantTables();
                } else if (m == 0xDD) {
                    // DRI: the segment length is skipped, then the interval is read.
                    readUInt16(this, in);
                    restartInterval = readUInt16(this, in);
                } else if (m == 0xDA) {
                    // A scan needs the component list and sampling factors from the frame header.
                    if (frame == null) {
                        reportError(this, "ERROR: scan before frame header");
                    }
                    readScan();
                    scanned = true;
                } else if (m != 0xD8 && m != 0x01 && (m < 0xD0 || m > 0xD7)) {
                    int length = readUInt16(this, in);
                    for (int i = 2; i < length; i++) {
                        readUInt8(this, in);
                    }
                }
            }
        } catch (Throwable t) {
            Log.error(t);
            return false;
        }
    }

    /**
     * Returns a marker held back from entropy-coded data first. Otherwise it skips to the next
     * 0xFF, then past fill bytes of 0xFF, and returns the code after them, or -1 at end of data.
     */
    private int nextMarker() throws IOException {
        if (marker >= 0) {
            int m = marker;
            marker = -1;
            return m;
        }
        int b;
        do {
            b = in.read();
        } while (b >= 0 && b != 0xFF);
        while (b == 0xFF) {
            b = in.read();
        }
        return b;
    }

    private void readFrame() {
        readUInt16(this, in);
        int precision = readUInt8(this, in);
        // Frame headers give the number of lines (height) before samples per line (width).
        height = readUInt16(this, in);
        width = readUInt16(this, in);
        int count = readUInt8(this, in);
        frame = new Dimensions[count];
        frameIds = new int[count];
        maxH = 1;
        maxV = 1;
        for (int i = 0; i < count; i++) {
            frameIds[i] = readUInt8(this, in);
            int sampling = readUInt8(this, in);
            frame[i] = new Dimensions(this);
            // The high nibble is the horizontal sampling factor, the low nibble the vertical one.
            frame[i].hSampling = sampling >> 4;
            frame[i].vSampling = sampling & 0xF;
            // Only the low two bits of the table selector are kept, matching the four quantTables
            // slots.
            frame[i].quantTable = readUInt8(this, in) & 3;
            maxH = Math.max(maxH, frame[i].hSampling);
            maxV = Math.max(maxV, frame[i].vSampling);
        }
        if (width <= 0 || height <= 0 || count == 0) {
            reportError(this, "ERROR: bad frame header");
        }
        // The size is reported before the precision check, so a size probe still succeeds on a
        // 12-bit frame.
        sink.setSize(width, height);
        if (precision != 8 && !sink.isReady()) {
            reportError(this, "ERROR: " + precision + "-bit samples");
        }
    }

    private void readQuantTables() {
        // Each table is one Pq/Tq byte plus 64 entries of one byte (Pq 0) or two bytes (Pq 1); a
        // segment with two 8-bit tables has length 2 + 2 * 65 = 132.
        int length = readUInt16(this, in) - 2;
        while (length > 0) {
            int pq = readUInt8(this, in);
            int[] table = new int[64];
            for (int k = 0; k < 64; k++) {
                table[k] = (pq >> 4) == 0 ? readUInt8(this, in) : readUInt16(this, in);
            }
            quantTables[pq & 3] = table;
            length -= 1 + ((pq >> 4) == 0 ? 64 : 128);
        }
    }

    private void readHuffmanTables() {
        int length = readUInt16(this, in) - 2;
        while (length > 0) {
            // Tc (0 for DC, 1 for AC) is in the high nibble and Th in the low one; the slot is Tc
            // * 4 + Th, so AC table 1 goes to slot 5.
            int tc = readUInt8(this, in);
            int[] counts = new int[17];
            int total = 0;
            for (int i = 1; i <= 16; i++) {
                counts[i] = readUInt8(this, in);
                total += counts[i];
            }
            // Symbols follow in order of increasing code length, the order decodeHuffman indexes
            // them in.
            int[] symbols = new int[total];
            for (int i = 0; i < total; i++) {
                symbols[i] = readUInt8(this, in);
            }
            int index = ((tc >> 4) & 1) * 4 + (tc & 3);
            huffCounts[index] = counts;
            huffSymbols[index] = symbols;
            // Each table used its class byte, 16 counts and its symbols.
            length -= 17 + total;
        }
    }

    private void readScan() {
        ScanHeader header = new ScanHeader(this);
        header.readScanHeader(in);
        int n = header.componentCount;
        int[] components = new int[n];
        // Scan components are named by id; each is mapped to its frame index, and an id the frame
        // lacks is an error.
        for (int i = 0; i < n; i++) {
            components[i] = -1;
            for (int j = 0; j < frameIds.length; j++) {
                if (frameIds[j] == header.components[i].componentId) {
                    components[i] = j;
                }
            }
            if (components[i] < 0) {
                reportError(this, "ERROR: unknown scan component");
            }
        }
        int mcusX;
        int mcusY;
        // A single-component scan is not interleaved: one block per MCU, covering the component at
        // its own resolution. For width 100 with H 1 and maxH 2, the component is ceil(100 / 2) =
        // 50 wide, giving 7 blocks across.
        if (n == 1) {
            Dimensions d = frame[components[0]];
            mcusX = ((width * d.hSampling + maxH - 1) / maxH + 7) / 8;
            mcusY = ((height * d.vSampling + maxV - 1) / maxV + 7) / 8;
        } else {
            // Interleaved scans use MCUs of 8 * maxH by 8 * maxV pixels; width 100 with maxH 2
            // gives ceil(100 / 16) = 7 MCUs across.
            mcusX = (width + 8 * maxH - 1) / (8 * maxH);
            mcusY = (height + 8 * maxV - 1) / (8 * maxV);
        }
        // DC predictors are per scan component and start at 0 with each scan.
        int[] predictors = new int[n];
        int[] coefficients = new int[64];
        // Entropy-coded data starts on a fresh byte with no pending marker.
        bitCount = 0;
        marker = -1;
        int mcu = 0;
        for (int my = 0; my < mcusY; my++) {
            for (int mx = 0; mx < mcusX; mx++) {
                // A restart comes before every restartInterval-th MCU except the first; with
                // interval 4, before MCUs 4, 8 and 12.
                if (restartInterval > 0 && mcu > 0 && mcu % restartInterval == 0) {
                    restart(predictors);
                }
                for (int i = 0; i < n; i++) {
                    Dimensions d = frame[components[i]];
                    // Within an interleaved MCU each component contributes H by V blocks in raster
                    // order.
                    int blocksH = n == 1 ? 1 : d.hSampling;
                    int blocksV = n == 1 ? 1 : d.vSampling;
                    for (int v = 0; v < blocksV; v++) {
                        for (int h = 0; h < blocksH; h++) {
                            decodeBlock(coefficients, header.components[i], predictors, i, quantTables[d.quantTable]);
                            // Only the first frame component is turned into pixels; the other
                            // blocks are decoded just to advance the bit stream and their
                            // predictors.
                            if (components[i] == 0) {
                                int bx = n == 1 ? mx : mx * d.hSampling + h;
                                int by = n == 1 ? my : my * d.vSampling + v;
                                // The scale factors repeat each sample for a component sampled
                                // below the maximum, for example 2 when its H is 1 and maxH is 2.
                                emitBlock(coefficients, bx, by, maxH / d.hSampling, maxV / d.vSampling);
                            }
                        }
                    }
                }
                mcu++;
            }
        }
    }

    /**
     * Restart markers realign the bit stream on a byte and reset every DC predictor. If readBit
     * has not already stopped at the marker, the next one is searched for. An RST marker is
     * consumed so reading resumes after it; any other marker stays pending, which makes readBit
     * yield zeros and run see it next.
     */
    private void restart(int[] predictors) {
        bitCount = 0;
        for (int i = 0; i < predictors.length; i++) {
            predictors[i] = 0;
        }
        if (marker < 0) {
            try {
                marker = nextMarker();
            } catch (IOException e) {
                marker = -1;
            }
        }
        if (marker >= 0xD0 && marker <= 0xD7) {
            marker = -1;
        }
    }

    private void decodeBlock(int[] coefficients, ScanComponent component, int[] predictors, int i, int[] quant) {
        if (quant == null) {
            reportError(this, "ERROR: missing quantization table");
        }
        for (int k = 0; k < 64; k++) {
            coefficients[k] = 0;
        }
        // The DC difference is coded as a bit count followed by that many bits and added to the
        // predictor; size 0 means no change.
        int size = decodeHuffman(component.dcTable & 3);
        predictors[i] += size == 0 ? 0 : extend(receive(size), size);
        coefficients[0] = predictors[i] * quant[0];
        int ac = 4 + (component.acTable & 3);
        for (int k = 1; k < 64; ) {
            // Each AC symbol packs a zero run in the high nibble and a bit count in the low one.
            // Size 0 with run 15 skips sixteen zeros; size 0 with any other run ends the block,
            // leaving the rest 0.
            int rs = decodeHuffman(ac);
            int run = rs >> 4;
            size = rs & 0xF;
            if (size == 0) {
                if (run != 15) {
                    break;
                }
                k += 16;
                continue;
            }
            k += run;
            // A run past the last coefficient ends the block instead of writing outside it.
            if (k > 63) {
                break;
            }
            // Quantization tables are kept in zigzag order, so entry k scales the k-th coefficient
            // read, and the product is placed in natural order through JpegEncoder.zigzag.
            coefficients[JpegEncoder.zigzag[k]] = extend(receive(size), size) * quant[k];
            k++;
        }
    }

    /**
     * Two one-dimensional passes: the first transforms each row of coefficients along u, the
     * second each column along v, adding 128 to undo the level shift and rounding half up.
     */
    private void emitBlock(int[] coefficients, int bx, int by, int scaleX, int scaleY) {
        double[] rows = new double[64];
        for (int v = 0; v < 8; v++) {
            for (int x = 0; x < 8; x++) {
                double s = 0;
                for (int u = 0; u < 8; u++) {
                    s += IDCT[x * 8 + u] * coefficients[v * 8 + u];
                }
                rows[v * 8 + x] = s;
            }
        }
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                double s = 128.0;
                for (int v = 0; v < 8; v++) {
                    s += IDCT[y * 8 + v] * rows[v * 8 + x];
                }
                int value = (int) Math.floor(s + 0.5);
                // Each sample covers scaleX by scaleY output pixels; pixels past the image edge,
                // which occur when the size is not a multiple of the block size, are dropped.
                for (int dy = 0; dy < scaleY; dy++) {
                    int py = ((by << 3) + y) * scaleY + dy;
                    for (int dx = 0; dx < scaleX; dx++) {
                        int px = ((bx << 3) + x) * scaleX + dx;
                        if (px < width && py < height) {
                            sink.setPixel(px, py, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Canonical Huffman decode: code grows one bit per step, first is the lowest code of the
     * current length, and a code below first + count is a symbol of this length. With counts 0 and
     * 2 at lengths 1 and 2, bits 0 then 1 give code 1 at length 2 with first 0, so huffSymbols[0 +
     * 1].
     */
    private int decodeHuffman(int table) {
        int[] counts = huffCounts[table];
        if (counts == null) {
            reportError(this, "ERROR: missing Huffman table");
        }
        int code = 0;
        int first = 0;
        int index = 0;
        for (int length = 1; length <= 16; length++) {
            code |= readBit();
            int count = counts[length];
            if (code - first < count) {
                return huffSymbols[table][index + code - first];
            }
            index += count;
            first = (first + count) << 1;
            code <<= 1;
        }
        // No code of up to 16 bits matched these bits.
        reportError(this, "ERROR: bad Huffman code");
        return 0;
    }

    /**
     * Reads size bits, most significant first.
     */
    private int receive(int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }

    /**
     * Maps a size-bit magnitude to its signed value: values below 2^(size-1) are negative. For
     * size 3, 2 (010) becomes 2 - 8 + 1 = -5, while 5 stays 5.
     */
    private static int extend(int value, int size) {
        return value < (1 << (size - 1)) ? value - (1 << size) + 1 : value;
    }

    /**
     * Next bit of the entropy-coded data: a stuffed 0xFF 0x00 is one 0xFF byte; at a marker the
     * marker is kept for the caller and zeros are read.
     */
    private int readBit() {
        if (bitCount == 0) {
            int b = 0;
            if (marker < 0) {
                try {
                    b = in.read();
                    // 0xFF 0x00 is a stuffed data byte 0xFF and extra 0xFF bytes are fill; any
                    // other code is a marker, which ends the data and is kept in marker.
                    if (b == 0xFF) {
                        int next = in.read();
                        while (next == 0xFF) {
                            next = in.read();
                        }
                        if (next != 0) {
                            marker = next;
                            b = 0;
                        }
                    }
                } catch (IOException e) {
                    b = -1;
                }
                // End of data is treated as EOI, so run's marker loop ends after the scan.
                if (b < 0) {
                    marker = 0xD9;
                    b = 0;
                }
            }
            // While a marker is pending no bytes are read and zero bits are supplied, so decoding
            // cannot consume the marker.
            bitBuffer = b;
            bitCount = 8;
        }
        bitCount--;
        // Bits come out of each byte most significant first.
        return (bitBuffer >> bitCount) & 1;
    }
}
