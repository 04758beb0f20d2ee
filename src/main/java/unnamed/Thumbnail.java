package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An entry of the snapshot history: the key, the state and a grey thumbnail. It is record 2 of
 * the store "tc_snapshots_<slot>".
 */
public class Thumbnail {

	/**
	 * One size for every thumbnail; data holds width * height grey bytes.
	 */
	public static int width = 80;
	public static int height = 60;

	/** the snapshot key */
	public int index;
	/** a recognition result is stored */
	public boolean enabled;
	/** the id of the help request, or null */
	public String label;
	/** -1 never sent for help, 0 help pending, 1 help gave a result, 2 not recognizable */
	public int limit;
	public byte[] data;

	/**
	 * Scales the snapshot's picture to width x height by nearest neighbour, one row at a time.
	 */
	public static Thumbnail fromRecord(DataSink r, String name, int mode) {
		Thumbnail t = new Thumbnail();
		t.index = r.size;
		t.enabled = r.processed;
		t.label = name;
		t.limit = mode;
		t.data = new byte[width * height];
		int w = r.image.getWidth();
		int h = r.image.getHeight();
		int[] row = new int[w];
		for (int y = 0; y < height; y++) {
			r.image.getRGB(row, 0, w, 0, y * h / height, w, 1);
			for (int x = 0; x < width; x++) {
				t.data[y * width + x] = (byte) SnapshotProcessor.rgbToGray(row[x * w / width]);
			}
		}
		return t;
	}

	public static byte[] serialize(Thumbnail t) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeInt(t.index);
		dos.writeBoolean(t.enabled);
		dos.writeUTF(t.label == null ? "" : t.label);
		dos.writeInt(t.limit);
		dos.writeInt(t.data.length);
		dos.write(t.data);
		dos.close();
		return bos.toByteArray();
	}

	public static Thumbnail deserialize(byte[] record) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
		Thumbnail t = new Thumbnail();
		t.index = dis.readInt();
		t.enabled = dis.readBoolean();
		t.label = dis.readUTF();
		if (t.label.length() == 0) {
			t.label = null;
		}
		t.limit = dis.readInt();
		t.data = new byte[dis.readInt()];
		dis.readFully(t.data);
		return t;
	}
}
