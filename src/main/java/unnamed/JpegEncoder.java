/*
 * Encodes an array of pixels as a baseline JPEG stream. The constructor first builds a JpegInfo
 * from the pixels, then takes its width and height to build a SnapshotProcessor (quantization
 * tables and scales) and a HuffmanWriter (code tables and bit buffer). encode writes the SOI
 * marker, then the JFIF, comment, DQT, SOF, DHT and SOS segments, then the scan data, then EOI.
 * For the scan data, each 8x8 block of each component is level-shifted, run through a
 * row-then-column AAN DCT, quantized and Huffman-coded, with the DC value predicted from the
 * previous block of the same component. I/O errors are logged rather than thrown, and release
 * nulls the helpers, so it must come after encode.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class JpegEncoder {
    private JpegInfo info;
    private HuffmanWriter huffman;        // Huffman encoding
    private SnapshotProcessor dct;
    private int height;
    private int width;
    private int quality = 70;

    /**
     * Maps position k in zigzag scan order to the row-major index (row*8+col) in an 8x8 block;
     * e.g. zigzag[2] = 8 is row 1, column 0. Both the AC scan and the DQT table writer read it.
     */
    public static int[] zigzag = {0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48,
            41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58,
            59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63};

    /**
     * info is built first because the width and height handed to HuffmanWriter are read back from
     * it rather than taken from the arguments.
     */
    public JpegEncoder(int width, int height, int[] src, int quality) {
        Log.logMemory("before JpegInfo");
        info = new JpegInfo(this, width, height, src);
        Log.logMemory("JpegObj: " + info);
        this.height = info.height;
        this.width = info.width;
        this.quality = quality;
        dct = new SnapshotProcessor(this, this.quality);
        huffman = new HuffmanWriter(this, this.width, this.height);
    }

    /**
     * Drops the helper objects, so any later encode call would fail on the nulled fields.
     */
    public final void release() {
        info = null;
        dct = null;
        huffman = null;
        System.gc();
    }

    /**
     * Encode and write the JPEG encoded image in the OutputStream
     */
    public final void encode(OutputStream out) {
        // Order matters: headers, then the entropy-coded blocks, then EOI. Any write error is only
        // logged, so the caller cannot tell a truncated stream from a complete one.
        DataOutputStream dataOut = new DataOutputStream(out);
        // Encode Headers
        writeHeaders(dataOut);

        // Encode 8x8 macroblocks
        encodeBlocks(dataOut);

        // EOI
        writeMarker(new byte[]{(byte) 0xFF, (byte) 0xD9}, dataOut);
        // Flush out the DataOutputStream
        try {
            dataOut.flush();
        } catch (IOException e) {
            Log.error(e);
        }
    }

    /**
     * Encode the macroblocks
     */
    private void encodeBlocks(DataOutputStream outStream) {
        int mcuW = 8;
        float[][] mblock = new float[8][8];
        // Starts at 0 for every component, so the first block's DC difference is its full DC
        // value. It is never reset during the scan.
        int[] lastDCvalue = new int[info.componentCount];
        // inc height and width in case they are not multiples of MCU
        int mcuWidth = width % mcuW != 0 ? ((int) (Math.floor(width / (double) mcuW) + 1) << 3) : width;
        int mcuHeight = height % mcuW != 0 ? ((int) (Math.floor(height / (double) mcuW) + 1) << 3) : height;

        // limit to the block counts of every component
        for (int i = 0; i < info.componentCount; i++) {
            // The loops below use these values as counts of 8-pixel blocks. So once a
            // per-component block count is below the padded pixel size, that count becomes the
            // bound; e.g. 104 and 13 give 13.
            mcuWidth = Math.min(mcuWidth, info.blocksPerLine[i]);
            mcuHeight = Math.min(mcuHeight, info.blocksPerColumn[i]);
        }

        for (int mcuRow = 0; mcuRow < mcuHeight; mcuRow++) {
            for (int mcuCol = 0; mcuCol < mcuWidth; mcuCol++) {
                // Pixel origin of this MCU. For sampling factors above 1, the h and v loops step
                // through further 8x8 blocks to its right and below.
                int xPos = mcuCol << 3;
                int yPos = mcuRow << 3;
                for (int componentNo = 0; componentNo < info.componentCount; componentNo++) {
                    // Component planes are indexed [row][column], and must be large enough that
                    // yPos + 8*v + 7 and xPos + 8*h + 7 stay in range.
                    float[][] componentBlock = (float[][]) info.components[componentNo];
                    for (int v = 0; v < info.vSampling[componentNo]; v++) {
                        for (int h = 0; h < info.hSampling[componentNo]; h++) {
                            // Copy the image samples of this 8x8 block into a local array
                            int xBlockOffset = h << 3;
                            int yBlockOffset = v << 3;
                            for (int i = 0; i < 8; i++) {
                                for (int j = 0; j < 8; j++) {
                                    mblock[i][j] = componentBlock[yPos + yBlockOffset + i][xPos + xBlockOffset + j];
                                }
                            }

                            /*
                             * AAN forward DCT on the level-shifted samples:
                             * first over the rows, then over the columns.
                             */
                            double[][] output = new double[dct.blockSize][dct.blockSize];
                            // Subtracting 128 moves samples from 0..255 to -128..127, so a flat
                            // mid-gray block yields a DC of 0.
                            for (int i = 0; i < 8; i++) {
                                for (int j = 0; j < 8; j++) {
                                    output[i][j] = mblock[i][j] - 128.0;
                                }
                            }

                            // Row pass, done in place. Sums of mirrored pairs feed the even
                            // outputs 0, 2, 4, 6 and differences feed the odd ones. The AAN
                            // outputs keep per-coefficient scale factors, and the only later step
                            // applied to them is the multiplication by quantScales.
                            for (int i = 0; i < 8; i++) {
                                double tmp0, tmp1, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7;
                                double tmp10, tmp11, tmp12, tmp13;
                                double z1, z2, z3, z4, z5, z11, z13;

                                tmp0 = output[i][0] + output[i][7];
                                tmp7 = output[i][0] - output[i][7];
                                tmp1 = output[i][1] + output[i][6];
                                tmp6 = output[i][1] - output[i][6];
                                tmp2 = output[i][2] + output[i][5];
                                tmp5 = output[i][2] - output[i][5];
                                tmp3 = output[i][3] + output[i][4];
                                tmp4 = output[i][3] - output[i][4];

                                /* Even part */

                                tmp10 = tmp0 + tmp3; /* phase 2 */
                                tmp13 = tmp0 - tmp3;
                                tmp11 = tmp1 + tmp2;
                                tmp12 = tmp1 - tmp2;

                                // The DC term of a row is the plain sum of its 8 values; e.g. a
                                // row of constant 10 gives 80 here and 0 in every other slot.
                                output[i][0] = tmp10 + tmp11; /* phase 3 */
                                output[i][4] = tmp10 - tmp11;

                                z1 = (tmp12 + tmp13) * 0.707106781; /* c4 */
                                output[i][2] = tmp13 + z1; /* phase 5 */
                                output[i][6] = tmp13 - z1;

                                /* Odd part */

                                tmp10 = tmp4 + tmp5; /* phase 2 */
                                tmp11 = tmp5 + tmp6;
                                tmp12 = tmp6 + tmp7;

                                /* The rotator is modified from fig 4-8 to avoid extra negations. */

                                z5 = (tmp10 - tmp12) * 0.382683433; /* c6 */
                                z2 = 0.541196100 * tmp10 + z5; /* c2-c6 */
                                z4 = 1.306562965 * tmp12 + z5; /* c2+c6 */
                                z3 = tmp11 * 0.707106781; /* c4 */

                                z11 = tmp7 + z3; /* phase 5 */
                                z13 = tmp7 - z3;

                                output[i][5] = z13 + z2; /* phase 6 */
                                output[i][3] = z13 - z2;
                                output[i][1] = z11 + z4;
                                output[i][7] = z11 - z4;
                            }

                            // Column pass over the row results. Afterwards output[0][0] is the sum
                            // of all 64 shifted samples; e.g. samples of 138 everywhere give 64 *
                            // 10 = 640.
                            for (int i = 0; i < 8; i++) {
                                double tmp0, tmp1, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7;
                                double tmp10, tmp11, tmp12, tmp13;
                                double z1, z2, z3, z4, z5, z11, z13;

                                tmp0 = output[0][i] + output[7][i];
                                tmp7 = output[0][i] - output[7][i];
                                tmp1 = output[1][i] + output[6][i];
                                tmp6 = output[1][i] - output[6][i];
                                tmp2 = output[2][i] + output[5][i];
                                tmp5 = output[2][i] - output[5][i];
                                tmp3 = output[3][i] + output[4][i];
                                tmp4 = output[3][i] - output[4][i];

                                /* Even part */

                                tmp10 = tmp0 + tmp3; /* phase 2 */
                                tmp13 = tmp0 - tmp3;
                                tmp11 = tmp1 + tmp2;
                                tmp12 = tmp1 - tmp2;

                                output[0][i] = tmp10 + tmp11; /* phase 3 */
                                output[4][i] = tmp10 - tmp11;

                                z1 = (tmp12 + tmp13) * 0.707106781; /* c4 */
                                output[2][i] = tmp13 + z1; /* phase 5 */
                                output[6][i] = tmp13 - z1;

                                /* Odd part */

                                tmp10 = tmp4 + tmp5; /* phase 2 */
                                tmp11 = tmp5 + tmp6;
                                tmp12 = tmp6 + tmp7;

                                z5 = (tmp10 - tmp12) * 0.382683433; /* c6 */
                                z2 = 0.541196100 * tmp10 + z5; /* c2-c6 */
                                z4 = 1.306562965 * tmp12 + z5; /* c2+c6 */
                                z3 = tmp11 * 0.707106781; /* c4 */

                                z11 = tmp7 + z3; /* phase 5 */
                                z13 = tmp7 - z3;

                                output[5][i] = z13 + z2; /* phase 6 */
                                output[3][i] = z13 - z2;
                                output[1][i] = z11 + z4;
                                output[7][i] = z11 - z4;
                            }

                            // Quantize the DCT coefficients
                            double[] divisors = (double[]) dct.quantScales[info.quantIndex[componentNo]];
                            // Holds the quantized coefficients in row-major order, not zigzag
                            // order.
                            int[] block64 = new int[dct.blockSize * dct.blockSize];

                            int q = 0;
                            for (int i = 0; i < 8; i++) {
                                for (int j = 0; j < 8; j++) {
                                    // q++ in the index is evaluated before the right-hand side, so
                                    // divisors[q - 1] is the factor for the same row-major slot.
                                    // floor(x + 0.5) rounds halves upward, e.g. 2.5 to 3 and -2.5
                                    // to -2.
                                    block64[q++] = (int) Math.floor(output[i][j] * divisors[q - 1] + 0.5);
                                }
                            }

                            // No reordering happens here; zigzag order is applied later through
                            // the zigzag[k] lookups. Index 0 is the DC term in both orders.
                            int[] zzDctQuant = block64;
                            int dcTable = info.huffDcIndex[componentNo];
                            int acTable = info.huffAcIndex[componentNo];

                            // Huffman-encode the DC difference
                            int diff = zzDctQuant[0] - lastDCvalue[componentNo];
                            // For a negative difference, the appended bits are diff - 1. E.g. diff
                            // -5 has magnitude 5, giving category 3, and the low 3 bits of -6 are
                            // 010, the JPEG code for -5 in category 3.
                            int diffTmp = diff;
                            int nbits = diff;
                            if (nbits < 0) {
                                nbits = -nbits;
                                diffTmp--;
                            }
                            // Counts the significant bits of the magnitude; a difference of 0
                            // gives category 0, and then no extra bits follow.
                            int nrbits = 0;
                            while (nbits != 0) {
                                nrbits++;
                                nbits >>= 1;
                            }
                            // Each code table row holds {code, length} for one symbol, and
                            // writeBits takes the value first and the bit count second.
                            huffman.writeBits(outStream, ((int[][]) huffman.dcCodes[dcTable])[nrbits][0],
                                    ((int[][]) huffman.dcCodes[dcTable])[nrbits][1]);
                            if (nrbits != 0) {
                                huffman.writeBits(outStream, diffTmp, nrbits);
                            }

                            // Huffman-encode the AC coefficients in zigzag order
                            int nrzeros = 0;
                            // k starts at 1 because the DC term was already coded.
                            for (int k = 1; k < 64; k++) {
                                int acValue;
                                if ((acValue = zzDctQuant[zigzag[k]]) == 0) {
                                    nrzeros++;
                                } else {
                                    // Runs of more than 15 zeros are sent as ZRL symbols (0xF0)
                                    // worth 16 zeros each; e.g. 20 zeros before a value give one
                                    // ZRL, then a run of 4. ZRL is only written when a nonzero
                                    // value follows, so trailing zeros never produce it.
                                    while (nrzeros > 15) {
                                        huffman.writeBits(outStream, ((int[][]) huffman.acCodes[acTable])[0xF0][0],
                                                ((int[][]) huffman.acCodes[acTable])[0xF0][1]);
                                        nrzeros -= 16;
                                    }

                                    diffTmp = acValue;
                                    if (acValue < 0) {
                                        acValue = -acValue;
                                        diffTmp--;
                                    }
                                    // Starts at 1 because acValue is nonzero here; e.g. 6 (binary
                                    // 110) gives 3.
                                    nrbits = 1;
                                    while ((acValue >>= 1) != 0) {
                                        nrbits++;
                                    }

                                    // The high nibble is the zero run (0..15) and the low nibble
                                    // is the size; e.g. 4 zeros followed by the value 6 give
                                    // symbol 0x43.
                                    int runSize = (nrzeros << 4) + nrbits;
                                    huffman.writeBits(outStream, ((int[][]) huffman.acCodes[acTable])[runSize][0],
                                            ((int[][]) huffman.acCodes[acTable])[runSize][1]);
                                    huffman.writeBits(outStream, diffTmp, nrbits);
                                    nrzeros = 0;
                                }
                            }

                            // Trailing zeros end the block with the EOB symbol 0x00. If
                            // coefficient 63 is nonzero, nrzeros is 0 and no EOB is written.
                            if (nrzeros > 0) {
                                huffman.writeBits(outStream, ((int[][]) huffman.acCodes[acTable])[0][0],
                                        ((int[][]) huffman.acCodes[acTable])[0][1]);
                            }

                            // Keeps the quantized DC of this block so the next block of the same
                            // component is coded as a difference from it.
                            lastDCvalue[componentNo] = zzDctQuant[0];
                        }
                    }
                }
            }
        }

        // Write out the bits still held in the Huffman bit buffer
        int buffer = huffman.bitBuffer;
        int bits;
        // The next output byte sits in bits 16..23 of the buffer. Each complete byte is written,
        // then the buffer shifts left by 8.
        for (bits = huffman.bitCount; bits >= 8; bits -= 8) {
            int c = buffer >> 16 & 0xFF;
            try {
                outStream.write(c);
            } catch (IOException e) {
                Log.error(e);
            }
            // A 0xFF data byte is followed by a stuffed 0x00 so a decoder does not read it as the
            // start of a marker.
            if (c == 0xFF) {
                try {
                    outStream.write(0);
                } catch (IOException e) {
                    Log.error(e);
                }
            }
            buffer <<= 8;
        }
        // Writes the last, partially filled byte, whose pending bits sit at its high end.
        if (bits > 0) {
            int c = buffer >> 16 & 0xFF;
            try {
                outStream.write(c);
            } catch (IOException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Write the JPEG Headers
     */
    private void writeHeaders(DataOutputStream out) {
        int index;

        // SOI
        writeMarker(new byte[]{(byte) 0xFF, (byte) 0xD8}, out);

        // JFIF Header
        byte[] data = new byte[18];
        // APP0 segment, 18 bytes in all: the 2 marker bytes plus the 16 that the big-endian length
        // field counts, which include the length bytes themselves.
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xE0;

        data[2] = (byte) 0;
        data[3] = (byte) 16;

        data[4] = (byte) 'J';
        data[5] = (byte) 'F';
        data[6] = (byte) 'I';
        data[7] = (byte) 'F';
        data[8] = (byte) 0;

        data[9] = (byte) 1; //version major
        data[10] = (byte) 0; //version minor

        // Density units 0 means the two densities give only the pixel aspect ratio, here 1:1.
        data[11] = (byte) 0; //density units
        data[12] = (byte) 0; //x density
        data[13] = (byte) 1;
        data[14] = (byte) 0; //y density
        data[15] = (byte) 1;
        data[16] = (byte) 0; //thumbnail width
        data[17] = (byte) 0; //thumbnail height
        writeSegment(data, out);

        // Comment Header
        String comment = new String();

        byte[] com;
        index = 0;
        int comLen = info.copyright.length();
        com = new byte[comLen + 4];
        com[index++] = (byte) 0xFF;
        com[index++] = (byte) 0xFE;
        com[index++] = (byte) ((comLen + 2) >> 8);
        com[index++] = (byte) (comLen + 2);
        System.arraycopy(info.copyright.getBytes(), 0, com, index, info.copyright.length());
        writeSegment(com, out);

        //DQT Header
        index = 0;
        // 134 bytes = 2 marker bytes, 2 length bytes, and for each of two tables 1 identifier byte
        // plus 64 entries. This gives the length field 65*2 + 2 = 132.
        data = new byte[134];
        data[index++] = (byte) 0xFF;
        data[index++] = (byte) 0xDB;

        data[index++] = (byte) ((65 * 2 + 2) >> 8);
        data[index++] = (byte) (65 * 2 + 2);

        for (int i = 0; i < 2; i++) {
            // High nibble 0 marks 8-bit precision, and the low nibble is the table id i.
            data[index++] = (byte) (i + 0);

            // Write the quantization table in zigzag order
            int[] lqt = (int[]) dct.quantTables[i];
            for (int k = 0; k < 64; k++) {
                // The tables are held in row-major order but written in zigzag order. The byte
                // cast keeps only the low 8 bits, so entries must not exceed 255.
                data[index++] = (byte) lqt[JpegEncoder.zigzag[k]];
            }
        }
        writeSegment(data, out);


        //SOF Header
        index = 0;
        // 19 bytes = 2 marker bytes plus a length of 17, which is 8 plus 3 per component and
        // leaves room for exactly three components.
        data = new byte[19];
        data[index++] = (byte) 0xFF;
        data[index++] = (byte) 0xC0;

        data[index++] = (byte) ((3 * 3 + 8) >> 8);
        data[index++] = (byte) (3 * 3 + 8);

        data[index++] = (byte) info.blockSize;

        data[index++] = (byte) (info.height >> 8);
        data[index++] = (byte) info.height;
        data[index++] = (byte) (info.width >> 8);
        data[index++] = (byte) info.width;
        data[index++] = (byte) info.componentCount;

        // data[9] is the component count written just above, read back as the loop bound; a count
        // above 3 would run past the 19-byte array.
        for (int i = 0; i < data[9/*ncomps*/]; i++) {
            data[index++] = (byte) info.componentIds[i];
            // Horizontal factor in the high nibble, vertical in the low; e.g. 2 and 1 give 0x21.
            data[index++] = (byte) ((info.hSampling[i] << 4) + info.vSampling[i]);
            data[index++] = (byte) info.quantIndex[i];
        }
        //Write the SOF Marker
        writeSegment(data, out);

        //huffman
        byte[] table;
        // index counts segment bytes so far, starting after the marker and the not-yet-filled
        // length bytes, and oldIndex marks where the previous table ended. Each table adds 17
        // bytes (identifier byte plus 16 code counts) followed by as many values as those counts
        // add up to.
        index = 4;
        int oldIndex = 4;
        int length = 0;
        int valuesStart = 0;
        int temp = 0;
        table = new byte[17];

        data = new byte[4];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xC4;
        for (int hufftblno = 0; hufftblno < 2 * 2; hufftblno++) {
            length = 0;

            // Element 0 of each huffBits entry becomes the class/identifier byte, and elements
            // 1..16 are the counts of codes of each length.
            table[index++ - oldIndex] = (byte) ((int[]) huffman.huffBits.elementAt(hufftblno))[0];
            for (int i = 1; i < 17; i++) {
                temp = ((int[]) huffman.huffBits.elementAt(hufftblno))[i];
                table[index++ - oldIndex] = (byte) temp;
                length = length + temp;
            }
            // The values start right after the 17 header bytes of this table, and their number is
            // the sum of the 16 counts.
            valuesStart = index;
            byte[] values = new byte[length];
            for (int i = 0; i < length; i++) {
                values[index++ - valuesStart] = (byte) ((int[]) huffman.huffValues.elementAt(hufftblno))[i];
            }
            // append the bits and values of this table to the segment
            byte[] tempByteArray = new byte[index];
            // data is grown by copying into a fresh array: the old content (including the 4 header
            // bytes), then this table's 17 bytes, then its values, for a total of index bytes.
            System.arraycopy(data, 0, tempByteArray, 0, oldIndex);
            System.arraycopy(table, 0, tempByteArray, oldIndex, table.length);
            System.arraycopy(values, 0, tempByteArray, oldIndex + table.length, values.length);
            data = tempByteArray;
            oldIndex = index;
        }
        // The length excludes only the 2 marker bytes. E.g. if the four tables held 12, 162, 12
        // and 162 values, index would be 4 + 68 + 348 = 420, giving a length of 418.
        data[2] = (byte) (((index - 2) >> 8));
        data[3] = (byte) ((index - 2));
        //Write the DHT Marker
        writeSegment(data, out);

        //SOS Header
        index = 0;
        // 14 bytes = 2 marker bytes plus a length of 12, which is 6 plus 2 per component for three
        // components.
        data = new byte[14];
        data[index++] = (byte) 0xFF;
        data[index++] = (byte) 0xDA;

        data[index++] = (byte) ((2 * 3 + 6) >> 8);
        data[index++] = (byte) (2 * 3 + 6);

        data[index++] = (byte) info.componentCount;
        // data[4] is the component count just written, read back as the loop bound.
        for (int i = 0; i < data[4]; i++) {
            data[index++] = (byte) info.componentIds[i];
            // DC table id in the high nibble, AC table id in the low nibble.
            data[index++] = (byte) ((info.huffDcIndex[i] << 4) + info.huffAcIndex[i]);
        }
        // Spectral selection runs from 0 to info.spectralEnd, and the successive-approximation
        // byte is 0.
        data[index++] = (byte) 0;
        data[index++] = (byte) info.spectralEnd;
        data[index++] = (byte) 0;

        //Write the SOS Marker
        writeSegment(data, out);
    }

    /**
     * Write a JPEG marker
     */
    private static void writeMarker(byte[] data, DataOutputStream out) {
        try {
            // Only the first 2 bytes of the array are written, whatever its length.
            out.write(data, 0, 2);
        } catch (IOException e) {
            Log.error(e);
        }
    }

    /**
     * Write a JPEG marked segment
     */
    private static void writeSegment(byte[] data, DataOutputStream out) {
        try {
            // Reads the big-endian length from bytes 2 and 3, masking each so a byte such as
            // (byte) 0x84 counts as 132 rather than -124. It then writes that many bytes plus the
            // 2 marker bytes, so array bytes past that point are never written.
            int fdataLen = ((0xFF & data[2]) << 8) + (0xFF & data[3]);
            out.write(data, 0, fdataLen + 2);
        } catch (IOException e) {
            Log.error(e);
        }
    }
}
