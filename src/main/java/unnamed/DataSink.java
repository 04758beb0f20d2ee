package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import com.dalrino.j2me.ImageUtil;

/**
 * A captured or imported snapshot: the raw JPEG/PNG bytes and the decoded picture. It is record 1
 * of the store "tc_snapshots_<slot>": size, processed, width, height, then the length and the raw
 * bytes. The raw bytes are stored, not the pixels, so loading decodes them again.
 */
public class DataSink {

	public byte[] imageBytes;
	public Image image;
	public int width;
	public int height;

	/**
	 * History key: 0 while the snapshot is not stored, else 1..0xFFFF.
	 */
	public int size = 0;

	/**
	 * True when a recognition result is stored with the snapshot.
	 */
	public boolean processed = false;

	/**
	 * Grey pixels, one byte each, row-major with the row length stride; set only for snapshots
	 * decoded to grey.
	 */
	public byte[] gray;
	public int stride;

	public DataSink(byte[] imageBytes, Image image, int width, int height) {
		this.imageBytes = imageBytes;
		this.image = image;
		this.width = width;
		this.height = height;
	}

	/**
	 * A snapshot decoded to grey pixels; the picture is made from them.
	 */
	public DataSink(byte[] imageBytes, byte[] gray, int width, int height) {
		this(imageBytes, SnapshotProcessor.grayBytesToImage(gray, width, height), width, height);
		this.gray = gray;
		this.stride = width;
	}

	public static byte[] serialize(DataSink sink) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeInt(sink.size);
		dos.writeBoolean(sink.processed);
		dos.writeInt(sink.width);
		dos.writeInt(sink.height);
		dos.writeInt(sink.imageBytes.length);
		dos.write(sink.imageBytes);
		dos.close();
		return bos.toByteArray();
	}

	/**
	 * Reads the record and decodes its raw bytes. An empty record throws.
	 */
	public static DataSink deserialize(byte[] record) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
		int size = dis.readInt();
		boolean processed = dis.readBoolean();
		dis.readInt();
		dis.readInt();
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data);
		DataSink sink = ImageUtil.decodeSnapshot(data);
		sink.size = size;
		sink.processed = processed;
		return sink;
	}

	/**
	 * The key alone, read without decoding the picture. An empty record throws.
	 */
	public static int sizeOf(byte[] record) throws IOException {
		return new DataInputStream(new ByteArrayInputStream(record)).readInt();
	}

	/**
	 * The raw JPEG/PNG bytes of the record, not decoded.
	 */
	public static byte[] payload(byte[] record) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
		dis.readInt();
		dis.readBoolean();
		dis.readInt();
		dis.readInt();
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data);
		return data;
	}
}
