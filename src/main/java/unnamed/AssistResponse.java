package unnamed;

/**
 * The reply to a help request: TextResponse plus the id the server gave the request.
 */
public final class AssistResponse extends TextResponse {
	public String id;

	public final void parse(byte[] bytes) {
		super.parse(bytes);
		if (isSuccess()) {
			try {
				id = new JsonObject(toString()).getString("id");
			} catch (Throwable e) {
				Log.error(e);
			}
		}
	}
}
