package unnamed;

final class ScanComponent {
  // Component Id
  int componentId;

  // High four bits of the component's second byte
  int dcTable;

  // Low four bits of the component's second byte
  int acTable;

  /**
   * The argument is unused; readScanHeader fills the fields after construction.
   */
  ScanComponent(JpegDecoder jpegParser) {
  }
}
