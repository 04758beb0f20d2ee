/*
 * Checks the record layout that CharGridItem.serialize writes and that deserialize reads back:
 * each string is a readUTF field, and each string array is an int count followed by its elements,
 * with -1 written for a null array. Width and height follow as ints.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class CharGridItemTest {

	/** Record 3: label, text, translation, ids and types (count, -1 for none), width, height. */
	@Test
	public void resultRecordRoundTrip() throws IOException {
		// The ids are a two-element array and types is null, so one record holds both the counted
		// form and the -1 form.
		CharGridItem trb = new CharGridItem("Recognition:", "\u6d4b\u8bd5", "test",
				new String[] { "ce4", "shi4" }, null, 2, 1);

		byte[] record = CharGridItem.serialize(trb);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		assertEquals("Recognition:", in.readUTF());
		assertEquals("\u6d4b\u8bd5", in.readUTF());
		assertEquals("test", in.readUTF());
		// The count 2 comes before the two ids, and the -1 after them stands for the null types
		// array.
		assertEquals(2, in.readInt());
		assertEquals("ce4", in.readUTF());
		assertEquals("shi4", in.readUTF());
		assertEquals(-1, in.readInt());
		assertEquals(2, in.readInt());
		assertEquals(1, in.readInt());

		CharGridItem back = CharGridItem.deserialize(record);
		assertEquals("Recognition:", back.label);
		assertEquals("\u6d4b\u8bd5", back.text);
		assertEquals("test", back.translation);
		assertArrayEquals(new String[] { "ce4", "shi4" }, back.ids);
		assertNull(back.types);
		assertEquals(2, back.width);
		assertEquals(1, back.height);

		// A null label and a null translation come back as empty strings. A null ids array stays
		// null, and an empty types array comes back with length 0, so arrays keep null apart from
		// empty but strings do not.
		back = CharGridItem.deserialize(CharGridItem.serialize(new CharGridItem(null, "x", null, null,
				new String[0], 0, 0)));
		assertEquals("", back.label);
		assertEquals("", back.translation);
		assertNull(back.ids);
		assertEquals(0, back.types.length);
	}
}
