package unnamed;

/**
 * Form body of a text translation: lang, the text ('&' replaced, as LangRequestBody does), the common fields.
 */
public final class TranslateRequest implements Payload {

	private String query;

	public TranslateRequest(String text) {
		query = new StringBuffer("lang=").append(Settings.language).append("&text=").append(text.replace('&', '_'))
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
