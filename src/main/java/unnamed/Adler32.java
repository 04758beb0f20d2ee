/*
 * Computes the Adler-32 checksum, continuing from a previous value so data can be fed in pieces.
 */
package unnamed;

/**
 * Adler-32 checksum update.
 */
final class Adler32
{
	static long update(long adler, byte[] buf, int off, int len)
	{
		long s1 = adler & 0xffff;
		long s2 = (adler >> 16) & 0xffff;

		// A null buffer yields 1, the Adler-32 starting value.
		if (buf == null)
			return 1;

		while (len > 0)
		{
			// Up to 5552 bytes are summed before reducing modulo 65521, the zlib bound that keeps
			// s2 within 32 bits.
			int k = (len < 5552 ? len : 5552);
			len -= k;
			while (k >= 16)
			{
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				s1 += buf[off++] & 0xff;
				s2 += s1;
				
				k -= 16;
			}
			
			if (k != 0) 
			{
				do 
				{
					s1 += buf[off++] & 0xff; 
					s2 += s1;
				} while (--k != 0);
			}
			
			s1 %= 65521L;
			s2 %= 65521L;
		}
		
		// Example: starting from 1 and adding byte 97 gives s1 = 98 and s2 = 98, so the result is
		// 0x00620062.
		return (s2 << 16) | s1;
	}	
}
