package com.dalrino.j2me;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * A recognition or translation result (trb): the Chinese text, its translation, the sample words
 * (voice ids) and hints of its characters, and the grid size the server gave. It is record 3 of
 * the store "tc_snapshots_<slot>".
 */
public class CharGridItem {

	public String label;
	public String text;
	public String translation;
	public String[] ids;
	public String[] types;
	public int width;
	public int height;

	public CharGridItem(String label, String text, String translation, String[] ids, String[] types,
			int width, int height) {
		this.label = label;
		this.text = text;
		this.translation = translation;
		this.ids = ids;
		this.types = types;
		this.width = width;
		this.height = height;
	}

	/**
	 * The text with its sample words under it, for a result form.
	 */
	public Item createDetailItem() {
		StringBuffer sb = new StringBuffer(text == null ? "" : text);
		if (ids != null && ids.length > 0) {
			sb.append('\n');
			for (int i = 0; i < ids.length; i++) {
				if (i > 0) sb.append(' ');
				sb.append(ids[i]);
			}
		}
		return new StringItem(null, sb.toString());
	}

	/**
	 * The text and its translation, for the list of several results.
	 */
	public Item createSummaryItem() {
		return new StringItem(null, (text == null ? "" : text) + "\n"
				+ (translation == null ? "" : translation));
	}

	public static byte[] serialize(CharGridItem trb) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeUTF(trb.label == null ? "" : trb.label);
		dos.writeUTF(trb.text == null ? "" : trb.text);
		dos.writeUTF(trb.translation == null ? "" : trb.translation);
		writeStrings(dos, trb.ids);
		writeStrings(dos, trb.types);
		dos.writeInt(trb.width);
		dos.writeInt(trb.height);
		dos.close();
		return bos.toByteArray();
	}

	public static CharGridItem deserialize(byte[] record) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
		String label = dis.readUTF();
		String text = dis.readUTF();
		String translation = dis.readUTF();
		String[] ids = readStrings(dis);
		String[] types = readStrings(dis);
		int width = dis.readInt();
		int height = dis.readInt();
		return new CharGridItem(label, text, translation, ids, types, width, height);
	}

	private static void writeStrings(DataOutputStream dos, String[] strings) throws IOException {
		dos.writeInt(strings == null ? -1 : strings.length);
		for (int i = 0; strings != null && i < strings.length; i++) {
			dos.writeUTF(strings[i] == null ? "" : strings[i]);
		}
	}

	private static String[] readStrings(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		if (n < 0) return null;
		String[] strings = new String[n];
		for (int i = 0; i < n; i++) {
			strings[i] = dis.readUTF();
		}
		return strings;
	}
}
