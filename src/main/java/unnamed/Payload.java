package unnamed;

/**
 * Implemented by LangRequestBody, which returns its form text as bytes.
 */
public interface Payload {

	/**
	 * Convert the content of the payload object to an array of bytes.
	 */
	public byte[] toBytes();

	/**
	 * Indicate whether the body is chunked.
	 */
	public boolean isChunked();

}
