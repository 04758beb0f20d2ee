package unnamed;

/**
 * Form body of a text translation: lang, the text ('&' replaced, as LangRequestBody does), the common fields.
 */
public final class TranslateRequest extends LookupRequest {

	public TranslateRequest(String text) {
		super("text", text.replace('&', '_'));
	}
}
