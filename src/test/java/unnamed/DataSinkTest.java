/*
 * Checks the byte layout of a DataSink record. A snapshot is serialised, its header is read field
 * by field with DataInputStream, and then sizeOf, payload and deserialize read the same record; an
 * empty record makes sizeOf throw.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalrino.j2me.RmsTestSupport;

public class DataSinkTest {

	@BeforeClass
	public static void device() {
		// Runs once before any test in the class.
		RmsTestSupport.install();
	}

	/** Record 1: size, processed, width, height, length, raw bytes; read back decoded. */
	@Test
	public void snapshotRecordRoundTrip() throws IOException {
		byte[] png = RmsTestSupport.png(8, 6, 0x000000, 0xffffff);
		// No Image is passed in, so the image width checked after deserialize has to come from the
		// stored PNG bytes.
		DataSink sink = new DataSink(png, (Image) null, 8, 6);
		sink.size = 42;
		sink.processed = true;

		byte[] record = DataSink.serialize(sink);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		// The header comes back in write order: size, the processed flag, width, height, then the
		// byte count of the PNG that follows.
		assertEquals(42, in.readInt());
		assertTrue(in.readBoolean());
		assertEquals(8, in.readInt());
		assertEquals(6, in.readInt());
		assertEquals(png.length, in.readInt());

		// sizeOf and payload read fields straight from the raw record, without building a
		// DataSink.
		assertEquals(42, DataSink.sizeOf(record));
		assertArrayEquals(png, DataSink.payload(record));
		DataSink back = DataSink.deserialize(record);
		assertEquals(42, back.size);
		assertTrue(back.processed);
		assertEquals(8, back.width);
		assertEquals(6, back.height);
		assertEquals(8, back.image.getWidth());
		assertArrayEquals(png, back.imageBytes);
	}

	/** The empty record written for a cleared slot has no key: readers then report none. */
	@Test(expected = IOException.class)
	public void emptyRecordHasNoKey() throws IOException {
		// A zero-length array has no leading int to read, so sizeOf throws IOException.
		DataSink.sizeOf(new byte[0]);
	}
}
