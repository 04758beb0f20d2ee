package unnamed;

/**
 * Form body of a recognition: lang, the selected regions' 32x32 hex masks joined with ',' (CubeCanvas.imageData)
 * as cubes, the common fields.
 */
public final class RecognizeRequest implements Payload {

	private String query;

	public RecognizeRequest(String imageData) {
		query = new StringBuffer("lang=").append(Settings.language).append("&cubes=").append(imageData)
				.append(LookupRequest.commonFields()).toString();
	}

	public final byte[] toBytes() {
		return query.getBytes();
	}

	public final boolean isChunked() {
		return false;
	}

	public final String toString() {
		return query;
	}
}
