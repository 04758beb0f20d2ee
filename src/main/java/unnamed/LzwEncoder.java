/*
 * Encodes palette-index pixels as GIF image data using variable-length LZW. encode drives the
 * whole process: it writes the minimum code size and a clear code, then walks the pixels. While
 * the current string is in the hash table it extends the prefix; otherwise it emits the prefix
 * code and adds the new string. writeCode packs codes into bitBuffer, addByte gathers the bytes
 * into block, and flushBlock writes each length-prefixed sub-block. These share out, codeBits and
 * the buffer fields, which encode never resets, so one instance serves one encode call.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF variable-length LZW: writes the initial code size byte, the codes packed LSB first in data
 * sub-blocks of at most 255 bytes, and the 0 block terminator.
 */
final class LzwEncoder {
    /**
     * Codes are at most 12 bits wide, so the table uses codes 0 to 4095, and reaching this limit
     * forces a clear code.
     */
    private static final int MAX_CODES = 4096;
    /**
     * The table uses open addressing with linear probing. It holds fewer than 4096 entries, which
     * is less than its 5003 slots, so the probe always finds a free slot.
     */
    private static final int HASH_SIZE = 5003;

    private final byte[] pixels;
    private final int pixelCount;
    private final int initBits;

    private OutputStream out;
    private int codeBits;
    private int bitBuffer;
    private int bitCount;
    private byte[] block = new byte[255];
    private int blockLength;

    LzwEncoder(int width, int height, byte[] indexPixels, int colorDepth) {
        this.pixels = indexPixels;
        this.pixelCount = width * height;
        // GIF needs a minimum code size of at least 2, so 1-bit images still use 2. For 8-bit
        // colour, clear is 256, end is 257, the first free code is 258 and codes start 9 bits
        // wide.
        this.initBits = Math.max(2, colorDepth);
    }

    void encode(OutputStream os) throws IOException {
        out = os;
        out.write(initBits);
        int clear = 1 << initBits;
        int end = clear + 1;
        int[] keys = new int[HASH_SIZE];
        int[] codes = new int[HASH_SIZE];
        clearTable(keys);
        int next = end + 1;
        codeBits = initBits + 1;
        writeCode(clear);

        // At least one pixel is needed, since pixels[0] is read before the loop. prefix holds the
        // code of the longest string matched so far.
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixelCount; i++) {
            int c = pixels[i] & 0xFF;
            // The prefix code fits in 12 bits, so the key packs the pair of prefix and next pixel
            // uniquely.
            int key = (c << 12) | prefix;
            int slot = key % HASH_SIZE;
            while (keys[slot] != -1 && keys[slot] != key) {
                slot = (slot + 1) % HASH_SIZE;
            }
            if (keys[slot] == key) {
                prefix = codes[slot];
                continue;
            }
            writeCode(prefix);
            if (next < MAX_CODES) {
                keys[slot] = key;
                codes[slot] = next++;
                // the decoder reads the next code one entry behind, so the width grows after it
                if (next > (1 << codeBits) && codeBits < 12) {
                    codeBits++;
                }
            } else {
                // When the table is full, a clear code is emitted at the current width, and the
                // table and code width restart from their initial state, matching what the decoder
                // does on reading it.
                writeCode(clear);
                clearTable(keys);
                next = end + 1;
                codeBits = initBits + 1;
            }
            prefix = c;
        }
        writeCode(prefix);
        // the decoder adds an entry after the last code before it reads the end code
        if (next == (1 << codeBits) && codeBits < 12) {
            codeBits++;
        }
        writeCode(end);
        // Pads the last partial byte with zero bits.
        if (bitCount > 0) {
            addByte(bitBuffer & 0xFF);
        }
        flushBlock();
        // A zero-length sub-block ends the image data.
        out.write(0);
    }

    private static void clearTable(int[] keys) {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = -1;
        }
    }

    private void writeCode(int code) throws IOException {
        // Codes are packed least significant bit first. Fewer than 8 bits remain after each call,
        // so adding a 12-bit code never overflows the int.
        bitBuffer |= code << bitCount;
        bitCount += codeBits;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void addByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        // A full 255-byte block is written at once, so block never overflows.
        if (blockLength == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        // An empty block is skipped because a 0 length byte would end the data early.
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }
}
