package unnamed;

import java.io.InputStream;

final class ScanHeader {
    private final JpegDecoder parser;
    private int headerLength; // length of the scan header

    int componentCount; // number of component in scan

    ScanComponent[] components; 

    ScanHeader(JpegDecoder jpegParser){
        parser = jpegParser;
    }

    final int readScanHeader(InputStream in) {
        int bytesRead = 0;
        // The length counts its own two bytes, so it should equal 6 + 2 * componentCount, e.g. 12
        // for three components.
        headerLength = JpegDecoder.readUInt16(parser,in);
        bytesRead += 2;

        // Number of image components in scan
        componentCount = JpegDecoder.readUInt8(parser,in);
        bytesRead += 1;

        // read component descriptors
        components = new ScanComponent[componentCount];
        for (int i = 0; i < componentCount; i++) {
            components[i] = new ScanComponent(parser);

            // Checked before each component is read, so overrunning the declared length is
            // reported before more bytes are consumed.
            if (bytesRead > headerLength) {
                JpegDecoder.reportError(parser,
                        "ERROR: scan header format error");
            }

            // Scan component selector
            components[i].componentId = JpegDecoder.readUInt8(parser,in);
            bytesRead += 1;

            int x = JpegDecoder.readUInt8(parser,in);
            bytesRead += 1;

            // Select the first 4 bits
            components[i].dcTable = x >> 4;

            // Select the last 4 bits
            components[i].acTable = x & 0xf;
        }

        // read Ss - start of spectral selection
        JpegDecoder.readUInt8(parser,in); // Ss
        bytesRead += 1;

        // read Se - end of spectral selection
        JpegDecoder.readUInt8(parser,in); //Se
        bytesRead += 1;

        // read Ah,Al - successive approximation bit position
        JpegDecoder.readUInt8(parser,in); // (Ah<<4)|Al
        bytesRead += 1;

        // check whether we are out of sync with headerLength
        if (bytesRead != headerLength) {
            JpegDecoder.reportError(parser, 
                "ERROR: scan header format error [count!=Ns]");
        }
        // Always returns 1; mismatches go only through reportError.
        return 1;
    }
}
