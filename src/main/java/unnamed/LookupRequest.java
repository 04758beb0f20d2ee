package unnamed;

/**
 * Form body of a help status lookup: lang, the help id, then the common fields. The other one-field forms
 * (RecognizeRequest, TranslateRequest) are built the same way with their own field.
 */
public class LookupRequest implements Payload {

	private String query;

	public LookupRequest(String id) {
		this("id", id);
	}

	LookupRequest(String field, String value) {
		query = new StringBuffer("lang=").append(Settings.language).append('&').append(field).append('=')
				.append(value).append(RegisterRequest.commonFields()).toString();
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
