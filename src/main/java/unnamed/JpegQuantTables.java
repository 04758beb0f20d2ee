/*
 * Builds the two 8x8 JPEG quantization tables, luminance and chrominance, plus a matching scaler
 * table for each, all for one quality level. The constructor allocates the four 64-entry arrays
 * and then calls setQuality, which writes into them, so that order is required. Each base table is
 * scaled by a factor taken from the quality and clamped to 1..255. Each scaler entry is the
 * reciprocal of the quantizer times two AAN factors times 8. A separate static method scans a
 * Vector of Group objects for the first one with exactly one link holding more than one member.
 */
package unnamed;

import java.util.Vector;

public class JpegQuantTables {
	public int blockSize;
	/**
	 * Slot 0 holds the luminance arrays and slot 1 the chrominance arrays; both slots are filled
	 * only at the end of setQuality.
	 */
	public Object[] quantTables;
	public Object[] scaleTables;
	private int[] lumaQuant;
	private double[] lumaScale;
	private int[] chromaQuant;
	private double[] chromaScale;

	public JpegQuantTables() {
	}

	/**
	 * Generates quantizer and scaler tables at the specified quality level.
	 * Uses standard JPEG quantization tables and AAN scaling factors.
	 */
	private void setQuality(int quality) {
		int value = 1;
		int i;
		int scale;
		i = 0;
		// These are the AAN factors cos(k*pi/16)*sqrt(2) for k = 1..7, with k = 0 and k = 4 both
		// equal to 1.
		double aan0 = 1.0;
		double aan1 = 1.387039845;
		double aan2 = 1.306562965;
		double aan3 = 1.175875602;
		double aan5 = 0.785694958;
		double aan6 = 0.5411961;
		double aan7 = 0.275899379;
		double[] aan = new double[8];
		aan[0] = aan0;
		aan[1] = aan1;
		aan[2] = aan2;
		aan[3] = aan3;
		aan[4] = aan0;
		aan[5] = aan5;
		aan[6] = aan6;
		aan[7] = aan7;
		int index = 0;
		// Quality is clamped to 1..100, so 0 or a negative value becomes 1 and 150 becomes 100;
		// this also keeps 5000/quality from dividing by zero.
		if (quality <= 0) {
			value = 1;
		} else {
			value = quality;
		}
		quality = value;
		if (value > 100) {
			quality = 100;
		}
		// The scale is a percentage. Quality 25 gives 5000/25 = 200, doubling every entry; quality
		// 75 gives 200 - 150 = 50, halving them; quality 100 gives 0.
		if (quality < 50) {
			value = 5000 / quality;
			scale = value;
		} else {
			value = 200 - (quality << 1);
			scale = value;
		}
		lumaQuant[0] = 16;
		lumaQuant[1] = 11;
		lumaQuant[2] = 10;
		lumaQuant[3] = 16;
		lumaQuant[4] = 24;
		lumaQuant[5] = 40;
		lumaQuant[6] = 51;
		lumaQuant[7] = 61;
		lumaQuant[8] = 12;
		lumaQuant[9] = 12;
		lumaQuant[10] = 14;
		lumaQuant[11] = 19;
		lumaQuant[12] = 26;
		lumaQuant[13] = 58;
		lumaQuant[14] = 60;
		lumaQuant[15] = 55;
		lumaQuant[16] = 14;
		lumaQuant[17] = 13;
		lumaQuant[18] = 16;
		lumaQuant[19] = 24;
		lumaQuant[20] = 40;
		lumaQuant[21] = 57;
		lumaQuant[22] = 69;
		lumaQuant[23] = 56;
		lumaQuant[24] = 14;
		lumaQuant[25] = 17;
		lumaQuant[26] = 22;
		lumaQuant[27] = 29;
		lumaQuant[28] = 51;
		lumaQuant[29] = 87;
		lumaQuant[30] = 80;
		lumaQuant[31] = 62;
		lumaQuant[32] = 18;
		lumaQuant[33] = 22;
		lumaQuant[34] = 37;
		lumaQuant[35] = 56;
		lumaQuant[36] = 68;
		lumaQuant[37] = 109;
		lumaQuant[38] = 103;
		lumaQuant[39] = 77;
		lumaQuant[40] = 24;
		lumaQuant[41] = 35;
		lumaQuant[42] = 55;
		lumaQuant[43] = 64;
		lumaQuant[44] = 81;
		lumaQuant[45] = 104;
		lumaQuant[46] = 113;
		lumaQuant[47] = 92;
		lumaQuant[48] = 49;
		lumaQuant[49] = 64;
		lumaQuant[50] = 78;
		lumaQuant[51] = 87;
		lumaQuant[52] = 103;
		lumaQuant[53] = 121;
		lumaQuant[54] = 120;
		lumaQuant[55] = 101;
		lumaQuant[56] = 72;
		lumaQuant[57] = 92;
		lumaQuant[58] = 95;
		lumaQuant[59] = 98;
		lumaQuant[60] = 112;
		lumaQuant[61] = 100;
		lumaQuant[62] = 103;
		lumaQuant[63] = 99;
		int luma_idx = 0;
		while (luma_idx < 64) {
			// Each entry becomes (base*scale+50)/100, rounded to the nearest integer, then clamped
			// to 1..255. For example, base 16 at scale 50 gives (800+50)/100 = 8, while scale 0
			// gives 0, which is raised to 1.
			if ((value = (lumaQuant[luma_idx] * scale + 50) / 100) <= 0) {
				value = 1;
			}
			if (value > 255) {
				value = 255;
			}
			final int clamped = value;
			index = luma_idx;
			luma_idx = index + 1;
			lumaQuant[index] = clamped;
		}

		for (luma_idx = 0; luma_idx < 8; ++luma_idx) {
			for (int luma_jdx = 0; luma_jdx < 8; ++luma_jdx) {
				// i walks 0..63 in row-major order, so luma_idx is the row and luma_jdx the
				// column. Entry 0 with quantizer 8 gives 1/(8*1*1*8) = 1/64.
				lumaScale[i] = 1.0 / (lumaQuant[i] * aan[luma_idx] * aan[luma_jdx] * 8);
				++i;
			}

		}

		chromaQuant[0] = 17;
		chromaQuant[1] = 18;
		chromaQuant[2] = 24;
		chromaQuant[3] = 47;
		chromaQuant[4] = 99;
		chromaQuant[5] = 99;
		chromaQuant[6] = 99;
		chromaQuant[7] = 99;
		chromaQuant[8] = 18;
		chromaQuant[9] = 21;
		chromaQuant[10] = 26;
		chromaQuant[11] = 66;
		chromaQuant[12] = 99;
		chromaQuant[13] = 99;
		chromaQuant[14] = 99;
		chromaQuant[15] = 99;
		chromaQuant[16] = 24;
		chromaQuant[17] = 26;
		chromaQuant[18] = 56;
		chromaQuant[19] = 99;
		chromaQuant[20] = 99;
		chromaQuant[21] = 99;
		chromaQuant[22] = 99;
		chromaQuant[23] = 99;
		chromaQuant[24] = 47;
		chromaQuant[25] = 66;
		chromaQuant[26] = 99;
		chromaQuant[27] = 99;
		chromaQuant[28] = 99;
		chromaQuant[29] = 99;
		chromaQuant[30] = 99;
		chromaQuant[31] = 99;
		chromaQuant[32] = 99;
		chromaQuant[33] = 99;
		chromaQuant[34] = 99;
		chromaQuant[35] = 99;
		chromaQuant[36] = 99;
		chromaQuant[37] = 99;
		chromaQuant[38] = 99;
		chromaQuant[39] = 99;
		chromaQuant[40] = 99;
		chromaQuant[41] = 99;
		chromaQuant[42] = 99;
		chromaQuant[43] = 99;
		chromaQuant[44] = 99;
		chromaQuant[45] = 99;
		chromaQuant[46] = 99;
		chromaQuant[47] = 99;
		chromaQuant[48] = 99;
		chromaQuant[49] = 99;
		chromaQuant[50] = 99;
		chromaQuant[51] = 99;
		chromaQuant[52] = 99;
		chromaQuant[53] = 99;
		chromaQuant[54] = 99;
		chromaQuant[55] = 99;
		chromaQuant[56] = 99;
		chromaQuant[57] = 99;
		chromaQuant[58] = 99;
		chromaQuant[59] = 99;
		chromaQuant[60] = 99;
		chromaQuant[61] = 99;
		chromaQuant[62] = 99;
		chromaQuant[63] = 99;
		int lc_idx = 0;
		while (lc_idx < 64) {
			if ((value = (chromaQuant[lc_idx] * scale + 50) / 100) <= 0) {
				value = 1;
			}
			if (value >= 255) {
				value = 255;
			}
			final int clamped = value;
			index = lc_idx;
			lc_idx = index + 1;
			chromaQuant[index] = clamped;
		}

		// i must be reset here because the luminance loop left it at 64.
		i = 0;
		for (lc_idx = 0; lc_idx < 8; ++lc_idx) {
			for (int lc_jdx = 0; lc_jdx < 8; ++lc_jdx) {
				chromaScale[i] = 1.0 / (chromaQuant[i] * aan[lc_idx] * aan[lc_jdx] * 8);
				++i;
			}

		}

		quantTables[0] = lumaQuant;
		scaleTables[0] = lumaScale;
		quantTables[1] = chromaQuant;
		scaleTables[1] = chromaScale;
	}

	/**
	 * Returns the first group in which exactly one link holds more than one
	 * member, or null if there is none.
	 */
	public static Group findGroupWithOneSharedLink(final Vector groups) {
		// Groups are checked in order; a group with no links, or with several multi-member links, is
		// passed over. An empty vector yields null.
		final int size = groups.size();
		Group result = null;
		for (int i = 0; i < size; ++i) {
			final Group group = (Group) groups.elementAt(i);
			int count = 0;
			final int linkCount = group.links.size();
			for (int j = 0; j < linkCount; ++j) {
				final Link link = (Link) group.links.elementAt(j);
				final int groupCount = link.members.size();
				if (groupCount > 1) {
					++count;
				}
			}

			// The loop stops at the first match, so later groups that also qualify are never
			// returned.
			if (count == 1) {
				result = group;
				break;
			}
		}
		return result;
	}

	/**
	 * blockSize 8 gives 64-entry arrays; they must exist before setQuality runs, because it fills
	 * them in place without allocating.
	 */
	public JpegQuantTables(final JpegEncoder imagesource, final int quality) {
		blockSize = 8;
		quantTables = new Object[2];
		scaleTables = new Object[2];
		lumaQuant = new int[blockSize * blockSize];
		lumaScale = new double[blockSize * blockSize];
		chromaQuant = new int[blockSize * blockSize];
		chromaScale = new double[blockSize * blockSize];
		setQuality(quality);
	}
}
