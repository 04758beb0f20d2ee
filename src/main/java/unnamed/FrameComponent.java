package unnamed;

final class FrameComponent {

    int hSampling;
    int vSampling;
    int quantTable;

    FrameComponent(JpegDecoder decoder) {
    }
}
