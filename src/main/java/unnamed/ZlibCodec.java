/*
 * Data flows in one direction. init sets the raw or wrapped mode and seeds the checksum. Every
 * process call appends the caller's input to one buffer. The first call with flush 4 compresses
 * everything in a single fixed-Huffman block. Later calls only drain what is still pending, so all
 * input must have arrived by that first finishing call. end drops both buffers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The deflate state behind ZStream. It collects the input and, on flush 4 (finish), writes one deflate stream of
 * fixed-Huffman blocks with LZ77 matches (RFC 1951), inside the zlib header and Adler-32 trailer (RFC 1950) unless
 * nowrap, into pendingBuf, which ZStream.flushPending drains into nextOut.
 */
final class ZlibCodec
{
    /**
     * Index k is length symbol 257 + k. For length 20 the largest base not above it is 19 at index
     * 12, giving symbol 269 with 2 extra bits holding 1.
     */
    static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51, 59, 67, 83,
            99, 115, 131, 163, 195, 227, 258 };
    static final int[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5,
            5, 0 };
    /**
     * The index is the 5-bit distance code. Distance 100 takes base 97 at index 13, with 5 extra
     * bits holding 3.
     */
    static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385, 513, 769, 1025,
            1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    static final int[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11,
            12, 12, 13, 13 };

    byte[] pendingBuf;
    /**
     * The count of finished bytes still waiting for flushPending to copy out.
     */
    int pending;
    int pendingOut;
    private boolean nowrap;
    private ByteArrayOutputStream input = new ByteArrayOutputStream();
    private ByteArrayOutputStream output;
    /**
     * Bits not yet written, packed least significant first. Between putBits calls fewer than 8
     * remain here.
     */
    private int bitBuffer;
    private int bitCount;

    final int init(ZStream z, int level)
    {
        // The level only chooses raw or wrapped output; the compression itself never changes with
        // it.
        nowrap = level < 0;
        z.adler = Adler32.update(0, null, 0, 0);
        return 0;
    }

    /**
     * Returns 0 while output is pending, 1 once the finished stream is drained, -2 without a state.
     */
    static int process(ZStream z, int flush)
    {
        ZlibCodec s = z.deflateState;
        if (z.availIn > 0)
        {
            // All available input is taken at once. availIn is zeroed so the caller sees it fully
            // consumed.
            s.input.write(z.nextIn, z.nextInIndex, z.availIn);
            z.adler = Adler32.update(z.adler, z.nextIn, z.nextInIndex, z.availIn);
            z.nextInIndex += z.availIn;
            z.totalIn += z.availIn;
            z.availIn = 0;
        }
        // Any flush other than 4 just buffers the data and reports 0.
        if (flush != 4)
        {
            return 0;
        }
        // Compression happens once; later finishing calls go straight to draining.
        if (s.pendingBuf == null)
        {
            s.pendingBuf = s.finish(s.input.toByteArray(), z.adler);
            s.pending = s.pendingBuf.length;
            s.input = null;
        }
        z.flushPending();
        return s.pending == 0 ? 1 : 0;
    }

    final void end(ZStream z)
    {
        pendingBuf = null;
        input = null;
    }

    private byte[] finish(byte[] data, long adler)
    {
        output = new ByteArrayOutputStream();
        if (!nowrap)
        {
            // CMF 0x78: deflate with a 32K window; FLG 0x9C makes the pair a multiple of 31
            output.write(0x78);
            output.write(0x9C);
        }
        // This sets BFINAL=1 and then BTYPE=01 (fixed codes), so the whole input becomes one
        // block.
        putBits(1, 1); // last block
        putBits(1, 2); // fixed Huffman codes
        // The table holds the latest position for each 15-bit hash of three bytes, with -1 for
        // empty. There are no chains, so only one candidate is ever tried.
        int[] head = new int[1 << 15];
        for (int i = 0; i < head.length; i++)
        {
            head[i] = -1;
        }
        int i = 0;
        while (i < data.length)
        {
            int length = 0;
            int distance = 0;
            if (i + 2 < data.length)
            {
                int hash = ((data[i] & 0xff) << 10 ^ (data[i + 1] & 0xff) << 5 ^ (data[i + 2] & 0xff)) & 0x7fff;
                int candidate = head[hash];
                // Only positions where a literal or a match starts are inserted. Bytes inside a
                // match are skipped.
                head[hash] = i;
                // 32768 is the largest deflate distance. A hash collision is caught by the byte
                // compare, which then yields length 0.
                if (candidate >= 0 && i - candidate <= 32768)
                {
                    // The match may run past i, which is valid LZ77. For "aaaa", the candidate one
                    // position back gives distance 1 and length 3.
                    while (length < 258 && i + length < data.length && data[candidate + length] == data[i + length])
                    {
                        length++;
                    }
                    distance = i - candidate;
                }
            }
            // A match shorter than 3 emits only byte i as a literal.
            if (length >= 3)
            {
                putLength(length);
                putDistance(distance);
                i += length;
            }
            else
            {
                putSymbol(data[i] & 0xff);
                i++;
            }
        }
        putSymbol(256);
        // The last partial byte is written with zero high bits as padding.
        if (bitCount > 0)
        {
            output.write(bitBuffer);
        }
        if (!nowrap)
        {
            // The Adler-32 value is written big-endian, one byte each for shifts 24, 16, 8 and 0.
            for (int shift = 24; shift >= 0; shift -= 8)
            {
                output.write((int) (adler >> shift) & 0xff);
            }
        }
        return output.toByteArray();
    }

    private void putLength(int length)
    {
        // The scan runs down to the largest base not above length. Length 258 stops at index 28:
        // symbol 285 with no extra bits.
        int code = LENGTH_BASE.length - 1;
        while (LENGTH_BASE[code] > length)
        {
            code--;
        }
        putSymbol(257 + code);
        putBits(length - LENGTH_BASE[code], LENGTH_EXTRA[code]);
    }

    private void putDistance(int distance)
    {
        int code = DIST_BASE.length - 1;
        while (DIST_BASE[code] > distance)
        {
            code--;
        }
        // Distance codes are always 5 bits wide and are sent most significant bit first, like the
        // Huffman codes.
        putCode(code, 5);
        putBits(distance - DIST_BASE[code], DIST_EXTRA[code]);
    }

    /**
     * Writes a literal/length symbol with its fixed Huffman code.
     */
    private void putSymbol(int symbol)
    {
        // The fixed code ranges are: 0–143 as 8 bits from 0x30, 144–255 as 9 bits from 0x190,
        // 256–279 as 7 bits from 0, and 280 and up as 8 bits from 0xC0. For example, 'A' (65)
        // becomes 0x71.
        if (symbol < 144)
        {
            putCode(0x30 + symbol, 8);
        }
        else if (symbol < 256)
        {
            putCode(0x190 + symbol - 144, 9);
        }
        else if (symbol < 280)
        {
            putCode(symbol - 256, 7);
        }
        else
        {
            putCode(0xC0 + symbol - 280, 8);
        }
    }

    /**
     * Huffman codes go most significant bit first.
     */
    private void putCode(int code, int length)
    {
        // The low length bits are reversed because putBits packs least significant first. For
        // example, 110 with length 3 becomes 011.
        int reversed = 0;
        for (int i = 0; i < length; i++)
        {
            reversed = reversed << 1 | (code >> i & 1);
        }
        putBits(reversed, length);
    }

    private void putBits(int value, int length)
    {
        // value must fit in length bits. At most 7 pending bits plus 13 extra bits still fit in an
        // int.
        bitBuffer |= value << bitCount;
        bitCount += length;
        while (bitCount >= 8)
        {
            output.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }
}
