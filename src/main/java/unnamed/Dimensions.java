package unnamed;

final class Dimensions {

    int x;
    int y;
    int size;

    Dimensions(JpegDecoder decoder) {
    }
}
