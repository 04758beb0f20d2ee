package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import com.dalrino.j2me.ImageUtil;

/**
 * Utility class for GIF element.
 */
public class GifEncoder {
	private int width; // image size
	private int height;
	private byte[] rgbPixels; // RGB image
	private int colorBits;
	private byte[] colorTable; // RGB palette
	private byte[] indexPixels; // converted pixels
	private int bitsPerPixel;
	private int pos;
	private int pixelOffset;
	private int transparentIndex;
	private boolean noLocalTable;
	private int tableBits;
	private OutputStream out;

	/**
	 * Converts the given pixels to gray RGB triplets. The image is always
	 * written at 120x120 with 4 bits per pixel.
	 */
	public GifEncoder(final int w, final int h, final int[] rgbPixels, final int hdpi, final int vdpi) {
		// The header always declares 120x120, so rgbPixels should hold 120*120 = 14400 entries to
		// match.
		pixelOffset = 0;
		colorBits = 7;
		transparentIndex = -1;
		noLocalTable = true;
		bitsPerPixel = 8;
		width = 120;
		height = 120;
		bitsPerPixel = 4;
		// Each pixel becomes three equal gray bytes; only the first of each triple is read when
		// encoding.
		this.rgbPixels = new byte[rgbPixels.length * 3];
		for (int i = 0; i < rgbPixels.length; ++i) {
			final short g = ImageUtil.toGray(rgbPixels[i]);
			this.rgbPixels[i * 3] = (byte) g;
			this.rgbPixels[i * 3 + 1] = (byte) g;
			this.rgbPixels[i * 3 + 2] = (byte) g;
		}
	}

	/**
	 * Writes the image as a GIF to the stream and closes the stream.
	 */
	public final void encode(final OutputStream os) throws IOException {
		out = os;
		String version = "GIF89a";

		for (int i = 0; i < version.length(); ++i) {
			out.write((byte) version.charAt(i));
		}
		int nrOfColors = rgbPixels.length / 3;
		int palsize = 1;
		// With 4 bits per pixel the palette has 16 entries and shift is 4.
		for (int i = 0; i < bitsPerPixel; ++i) {
			palsize *= 2;
		}
		final int shift = 8 - bitsPerPixel;
		colorTable = new byte[palsize * 3];

		// gray palette
		for (int i = 0; i < colorTable.length; i += 3) {
			// Palette entry k is gray k<<4: 0, 16, ..., 240.
			final byte gray = (byte) ((i / 3) << shift);
			colorTable[i + 2] = gray;
			colorTable[i + 1] = gray;
			colorTable[i] = gray;
		}

		// reduce it
		indexPixels = new byte[nrOfColors];
		int k = 0;
		int index;
		byte r;
		int mask = 0xff >> shift;
		for (int i = 0; i < nrOfColors; ++i) {
			// The top 4 bits of the gray value select the palette entry, e.g. gray 200 gives index
			// 12.
			index = rgbPixels[k] & 0xff;
			r = (byte) ((index >>> shift) & mask);
			indexPixels[i] = r;
			k += 3;
		}
		// encode can run only once per instance, since the RGB data is gone after this.
		rgbPixels = null; // !important for memory sake
		tableBits = bitsPerPixel;
		colorBits = bitsPerPixel - 1;
		writeShort(width);
		writeShort(height);
		// Packed field: 0x80 marks a global color table, 0x30 sets a 4-bit color resolution, and
		// colorBits 3 declares 2^(3+1) = 16 table entries.
		out.write(0xB0 | colorBits);
		out.write(0); // Background Color Index
		out.write(0); // Pixel aspect ratio
		out.write(colorTable, 0, colorTable.length); // global color table

		palsize = 1;
		for (int i = 0; i < colorBits; ++i) {
			palsize *= 2;
		}
		// Padding up to 2^colorBits entries; with 16 entries already written this is negative and
		// nothing is added.
		final int n = palsize * 3 - colorTable.length;
		for (int i = 0; i < n; ++i) {
			out.write(0);
		}

		// Graphic control extension: introducer, label, then a 4-byte block.
		out.write('!');
		out.write(0xf9);
		out.write(0x04);
		int disposal = 0;
		if (transparentIndex >= 0) {
			disposal = transparentIndex & 7;
		}
		// Bits 2-4 hold the disposal method; with transparentIndex at -1 this writes 0.
		out.write(0 | disposal << 2);
		writeShort(0); // frame delay 1/100 sec
		out.write(0); // Transparent color index
		// Block terminator.
		out.write(0);

		out.write(',');
		writeShort(0); // image left position
		writeShort(0); // image top position
		writeShort(width);
		writeShort(height);
		if (noLocalTable) {
			// 0 means no local color table and no interlacing.
			out.write(0);
		} else {
			out.write(0x80 | colorBits);
		}

		LzwEncoder lzw = new LzwEncoder(width, height, indexPixels, tableBits);
		lzw.encode(out);
		// Trailer byte; the stream is closed after flushing, so the caller cannot write more to
		// it.
		out.write(';');
		out.flush();
		out.close();
	}

	/**
	 * get ready to write another image.
	 */
	public final void reset() {
		pos = 0;
		out = null;
		rgbPixels = null;
		indexPixels = null;
		colorTable = null;
		noLocalTable = true;
		System.gc();
	}

	private void writeShort(final int value) throws IOException {
		// Little-endian, as GIF requires: 120 is written as 0x78, 0x00.
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
	}

	public GifEncoder() {
	}

	public static int connectivityNumber(final int[] neighbours) {
		// Reads neighbours[0] to neighbours[7], so the array needs at least 8 entries.
		return ((neighbours[6] - (neighbours[6] * neighbours[7] * neighbours[0])) + (neighbours[0] - (neighbours[0] * neighbours[1] * neighbours[2])) + (neighbours[2] - (neighbours[2]
				* neighbours[3] * neighbours[4]))) + (neighbours[4] - (neighbours[4] * neighbours[5] * neighbours[6]));
	}
}
