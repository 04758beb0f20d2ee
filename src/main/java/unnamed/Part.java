package unnamed;

/**
 * A multipart/form-data body. encode() writes the opening delimiter once; each formField ends with the next
 * delimiter, and the file field is followed by body and the closing delimiter.
 */
public abstract class Part implements Payload {
	public static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";

	/**
	 * The raw file bytes.
	 */
	protected byte[] body;

	/**
	 * The encoded body, set by encode().
	 */
	protected byte[] payload;

	/**
	 * A null value is written as empty text.
	 */
	protected byte[] formField(String name, String value) {
		return ("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + (value == null ? "" : value)
				+ "\r\n--" + BOUNDARY + "\r\n").getBytes();
	}

	protected byte[] fileField(String name) {
		return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
				+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes();
	}

	public abstract byte[] encode();

	public byte[] toBytes() {
		return payload != null ? payload : encode();
	}

	public boolean isChunked() {
		return false;
	}
}
