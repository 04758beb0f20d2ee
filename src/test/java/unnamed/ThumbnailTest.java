/*
 * Checks the thumbnail record layout field by field and its round trip, including a null label, a
 * disabled entry and a negative limit. It also checks that a thumbnail built from a captured
 * snapshot takes the snapshot's index, state and label and holds a grey image of the fixed
 * thumbnail size.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalrino.j2me.RmsTestSupport;

public class ThumbnailTest {

	@BeforeClass
	public static void device() {
		// Installs record-store support for the test JVM once, before any test in the class.
		RmsTestSupport.install();
	}

	/** Record 2: index, enabled, label ("" for none), limit, length, grey bytes. */
	@Test
	public void entryRecordRoundTrip() throws IOException {
		Thumbnail t = new Thumbnail();
		t.index = 7;
		t.enabled = true;
		t.label = "h42";
		t.limit = 0;
		t.data = new byte[] { 1, 2, 3 };

		byte[] record = Thumbnail.serialize(t);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		assertEquals(7, in.readInt());
		assertTrue(in.readBoolean());
		assertEquals("h42", in.readUTF());
		assertEquals(0, in.readInt());
		// The byte count precedes the grey bytes, here 3.
		assertEquals(3, in.readInt());

		Thumbnail back = Thumbnail.deserialize(record);
		assertEquals(7, back.index);
		assertTrue(back.enabled);
		assertEquals("h42", back.label);
		assertEquals(0, back.limit);
		assertArrayEquals(t.data, back.data);

		// A null label, disabled state and negative limit must survive the round trip unchanged.
		t.label = null;
		t.enabled = false;
		t.limit = -1;
		back = Thumbnail.deserialize(Thumbnail.serialize(t));
		assertNull(back.label);
		assertFalse(back.enabled);
		assertEquals(-1, back.limit);
	}

	/** The entry takes the snapshot's key and state, and a grey copy scaled to the one size. */
	@Test
	public void entryFromSnapshot() {
		byte[] png = RmsTestSupport.png(16, 12, 0x000000, 0xffffff);
		DataSink sink = new DataSink(png, Image.createImage(png, 0, png.length), 16, 12);
		sink.size = 3;
		sink.processed = true;

		// The index comes from sink.size and enabled from sink.processed; the label and limit are
		// passed through.
		Thumbnail t = Thumbnail.fromRecord(sink, "h9", 0);
		assertEquals(3, t.index);
		assertTrue(t.enabled);
		assertEquals("h9", t.label);
		assertEquals(0, t.limit);
		assertEquals(Thumbnail.width * Thumbnail.height, t.data.length);
		// The first grey byte must be black (0) and the last white (255), so scaling keeps the
		// source's corners.
		assertEquals(0, t.data[0] & 0xff);
		assertEquals(255, t.data[Thumbnail.width * Thumbnail.height - 1] & 0xff);
	}
}
