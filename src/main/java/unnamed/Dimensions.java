/*
 * Holder of two sampling factors and a quantization table number; the constructor sets none of
 * them.
 */
package unnamed;

final class Dimensions {

    int hSampling;
    int vSampling;
    int quantTable;

    Dimensions(JpegDecoder decoder) {
    }
}
