/*
 * Inflates a zlib or raw deflate stream in one piece. process appends each new input chunk to a
 * buffer and reruns inflate over the whole buffer from its first byte until a pass completes
 * without running out of data. A pass decodes blocks into the growing window through bits, decode,
 * table and codes, which share the bit reader state in data, position, bitBuffer and bitCount.
 * Once a pass succeeds and the Adler-32 check agrees, input is dropped, and later process calls
 * only copy more window bytes into the caller's output. init sets the wrapping mode from the sign
 * of the window bits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The inflate state behind ZStream. It collects the input until it holds a whole deflate stream (RFC 1951: stored,
 * fixed and dynamic Huffman blocks), inside a zlib header and Adler-32 trailer (RFC 1950) unless the window bits are
 * negative, and hands the inflated bytes out through nextOut.
 */
final class InflateState
{
    /**
     * Order in which a dynamic block header sends the code length code lengths; codeCount of them
     * are read and the rest stay 0.
     */
    private static final int[] ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

    /**
     * All input received so far, kept until a full pass succeeds, because each attempt reparses
     * from the start.
     */
    private ByteArrayOutputStream input = new ByteArrayOutputStream();
    private boolean nowrap;
    private byte[] data;
    private int position;
    private int bitBuffer;
    private int bitCount;
    /**
     * Inflated output; null until a pass completes, and set back to null whenever a pass fails,
     * which is what makes process try again.
     */
    private byte[] window;
    /**
     * Bytes written into window; drained counts how many of them process has already handed out.
     */
    private int length;
    private int drained;
    /**
     * Adler-32 value read from the trailer, compared against the checksum of the window.
     */
    private long check;

    final int init(ZStream z, int w, int b)
    {
        nowrap = w < 0;
        z.adler = Adler32.update(0, null, 0, 0);
        return 0;
    }

    /**
     * Returns 0 on progress, 1 once the whole stream is inflated and handed out, -3 on bad data, -5 when more
     * input is needed but none came.
     */
    final int process(ZStream z, int f)
    {
        // Whether this call brought new input decides the return on a short stream: 0 lets the
        // caller feed more, while -5 says nothing changed.
        boolean consumed = z.availIn > 0;
        if (consumed)
        {
            input.write(z.nextIn, z.nextInIndex, z.availIn);
            z.nextInIndex += z.availIn;
            z.totalIn += z.availIn;
            z.availIn = 0;
        }
        if (window == null)
        {
            try
            {
                inflate(input.toByteArray());
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // the stream is not complete yet
                window = null;
                return consumed ? 0 : -5;
            }
            catch (IllegalArgumentException e)
            {
                window = null;
                z.message = e.getMessage();
                return -3;
            }
            // The checksum starts from 1, the Adler-32 initial value, and covers every inflated
            // byte; z.adler holds it even when nowrap skips the comparison.
            z.adler = Adler32.update(1, window, 0, length);
            if (!nowrap && z.adler != check)
            {
                window = null;
                z.message = "incorrect data check";
                return -3;
            }
            // The stream is complete, so the buffered input is no longer needed; window stays
            // non-null, so later calls go straight to copying.
            input = null;
        }
        // Copies as much pending output as fits; with availOut 0 nothing moves, and 0 is returned
        // unless everything was already handed out.
        int len = Math.min(length - drained, z.availOut);
        System.arraycopy(window, drained, z.nextOut, z.nextOutIndex, len);
        drained += len;
        z.nextOutIndex += len;
        z.availOut -= len;
        z.totalOut += len;
        return drained == length ? 1 : 0;
    }

    final int end()
    {
        input = null;
        window = null;
        return 0;
    }

    private void inflate(byte[] bytes)
    {
        data = bytes;
        position = 0;
        bitBuffer = 0;
        bitCount = 0;
        // Starting at four times the compressed size, and at least 1024, keeps most streams from
        // growing the window; put doubles it when full.
        window = new byte[Math.max(1024, bytes.length * 4)];
        length = 0;
        if (!nowrap)
        {
            int cmf = bits(8);
            int flg = bits(8);
            // Rejects any method but 8 (deflate), a 16-bit header value that is not a multiple of
            // 31, and a set preset dictionary flag. For 0x78 0x9C, 0x789C is 30876 = 31 * 996, so
            // it passes.
            if ((cmf & 0x0f) != 8 || (cmf << 8 | flg) % 31 != 0 || (flg & 0x20) != 0)
            {
                throw new IllegalArgumentException("incorrect header check");
            }
        }
        int last;
        do
        {
            // BFINAL, then the two-bit BTYPE, both read least significant bit first.
            last = bits(1);
            int type = bits(2);
            if (type == 0)
            {
                // Stored blocks begin on a byte boundary, so the unread bits of the current byte
                // are dropped; LEN and its one's complement NLEN follow, little-endian as bits
                // assembles them.
                bitBuffer = 0;
                bitCount = 0;
                int len = bits(16);
                if ((bits(16) ^ 0xffff) != len)
                {
                    throw new IllegalArgumentException("invalid stored block lengths");
                }
                while (len-- > 0)
                {
                    put((byte) bits(8));
                }
            }
            else if (type == 1)
            {
                int[] lengths = new int[288 + 30];
                for (int i = 0; i < 288; i++)
                {
                    // The fixed code: symbols 0-143 have 8 bits, 144-255 have 9, 256-279 have 7
                    // and 280-287 have 8; all 30 distance codes have 5 bits.
                    lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
                }
                for (int i = 288; i < lengths.length; i++)
                {
                    lengths[i] = 5;
                }
                codes(table(lengths, 0, 288), table(lengths, 288, 30));
            }
            else if (type == 2)
            {
                // HLIT, HDIST and HCLEN: the counts of literal/length codes, distance codes and
                // code length codes.
                int literals = bits(5) + 257;
                int distances = bits(5) + 1;
                int codeCount = bits(4) + 4;
                int[] lengths = new int[19];
                for (int i = 0; i < codeCount; i++)
                {
                    lengths[ORDER[i]] = bits(3);
                }
                int[][] lengthCode = table(lengths, 0, 19);
                lengths = new int[literals + distances];
                for (int i = 0; i < lengths.length;)
                {
                    // Symbols 0-15 are lengths themselves; 16 repeats the previous length 3-6
                    // times, 17 writes 3-10 zeros and 18 writes 11-138 zeros. Literal and distance
                    // lengths share one array, so a repeat may run across the boundary between
                    // them.
                    int symbol = decode(lengthCode);
                    if (symbol < 16)
                    {
                        lengths[i++] = symbol;
                        continue;
                    }
                    int repeat;
                    int value = 0;
                    if (symbol == 16)
                    {
                        if (i == 0)
                        {
                            throw new IllegalArgumentException("invalid bit length repeat");
                        }
                        value = lengths[i - 1];
                        repeat = 3 + bits(2);
                    }
                    else
                    {
                        repeat = symbol == 17 ? 3 + bits(3) : 11 + bits(7);
                    }
                    // A repeat running past HLIT + HDIST entries is rejected instead of
                    // overflowing the array.
                    if (i + repeat > lengths.length)
                    {
                        throw new IllegalArgumentException("invalid bit length repeat");
                    }
                    while (repeat-- > 0)
                    {
                        lengths[i++] = value;
                    }
                }
                // The first literals lengths make the literal/length code and the remaining
                // distances lengths make the distance code.
                codes(table(lengths, 0, literals), table(lengths, literals, distances));
            }
            else
            {
                throw new IllegalArgumentException("invalid block type");
            }
        }
        while (last == 0);
        if (!nowrap)
        {
            // the Adler-32 trailer starts at the next byte, most significant byte first
            bitBuffer = 0;
            bitCount = 0;
            // Casting the first byte to long before shifting keeps a top byte of 0x80 or more from
            // producing a negative value.
            check = (long) bits(8) << 24 | bits(8) << 16 | bits(8) << 8 | bits(8);
        }
    }

    /**
     * Decodes literal/length symbols until end-of-block 256: literals go straight to the window,
     * and 257-285 become a length from the ZlibCodec base and extra-bit tables, followed by a
     * distance decoded the same way.
     */
    private void codes(int[][] literalCode, int[][] distanceCode)
    {
        while (true)
        {
            int symbol = decode(literalCode);
            if (symbol < 256)
            {
                put((byte) symbol);
                continue;
            }
            if (symbol == 256)
            {
                return;
            }
            symbol -= 257;
            if (symbol >= 29)
            {
                throw new IllegalArgumentException("invalid literal/length code");
            }
            int len = ZlibCodec.LENGTH_BASE[symbol] + bits(ZlibCodec.LENGTH_EXTRA[symbol]);
            symbol = decode(distanceCode);
            if (symbol >= 30)
            {
                throw new IllegalArgumentException("invalid distance code");
            }
            int distance = ZlibCodec.DIST_BASE[symbol] + bits(ZlibCodec.DIST_EXTRA[symbol]);
            // A distance may reach back only over bytes already in window, which holds the whole
            // output, so a match may span earlier blocks.
            if (distance > length)
            {
                throw new IllegalArgumentException("invalid distance too far back");
            }
            // Copying one byte at a time lets a match overlap its own output: distance 1 with
            // length 5 repeats the last byte five times.
            while (len-- > 0)
            {
                put(window[length - distance]);
            }
        }
    }

    private void put(byte b)
    {
        if (length == window.length)
        {
            byte[] larger = new byte[length * 2];
            System.arraycopy(window, 0, larger, 0, length);
            window = larger;
        }
        window[length++] = b;
    }

    /**
     * Returns need bits with the first-received bit as the lowest, pulling whole bytes into
     * bitBuffer as needed. With data 0xB5 (10110101), bits(3) gives 5 (101) and leaves 10110 for
     * later reads.
     */
    private int bits(int need)
    {
        while (bitCount < need)
        {
            // past the end of the data: ArrayIndexOutOfBoundsException, the stream is incomplete
            bitBuffer |= (data[position++] & 0xff) << bitCount;
            bitCount += 8;
        }
        int value = bitBuffer & ((1 << need) - 1);
        bitBuffer >>>= need;
        bitCount -= need;
        return value;
    }

    /**
     * A canonical Huffman code from code lengths: { count per length, symbols in code order }.
     */
    private static int[][] table(int[] lengths, int offset, int n)
    {
        // count[len] is how many symbols have that length; count[0] collects unused symbols and is
        // never read by decode.
        int[] count = new int[16];
        for (int i = 0; i < n; i++)
        {
            count[lengths[offset + i]]++;
        }
        int[] offs = new int[16];
        // offs[len] is where the symbols of length len start in code order. For lengths {2, 1, 3,
        // 3}, count[1..3] is 1, 1, 2, offs[1..3] is 0, 1, 2 and symbols becomes {1, 0, 2, 3}.
        for (int len = 1; len < 15; len++)
        {
            offs[len + 1] = offs[len] + count[len];
        }
        int[] symbols = new int[n];
        for (int i = 0; i < n; i++)
        {
            if (lengths[offset + i] != 0)
            {
                symbols[offs[lengths[offset + i]]++] = i;
            }
        }
        return new int[][] { count, symbols };
    }

    /**
     * Reads a code one bit at a time, most significant first; first is the lowest code of the
     * current length and index the position of its first symbol. With the table above, bits 1 then
     * 0: at length 1 value 1 is not below first 0 + count 1; at length 2 value 2, first 2 returns
     * symbols[1 + 2 - 2] = 0.
     */
    private int decode(int[][] code)
    {
        int value = 0;
        int first = 0;
        int index = 0;
        for (int len = 1; len < 16; len++)
        {
            value |= bits(1);
            int count = code[0][len];
            if (value - count < first)
            {
                return code[1][index + value - first];
            }
            index += count;
            first += count;
            first <<= 1;
            value <<= 1;
        }
        // No code of up to 15 bits matched these bits.
        throw new IllegalArgumentException("invalid code");
    }
}
