package unnamed;

import com.dalrino.j2me.AppController;

public final class LangRequestBody implements Payload {
	private String body;

	public LangRequestBody(final String requestLang) {
		final StringBuffer configStr = new StringBuffer();

		configStr.append("lang=").append(requestLang);
		String customValue = Log.dumpEntries();
		// '&' separates form fields, so it is replaced to keep the logs inside one field.
		customValue = customValue.replace('&', '_');
		// the logs are sent when no email and no license is set, or when they contain an error
		if (((Settings.email == null) || (Settings.email.length() == 0))
																							&& ((AppController.license == null) ||
																							(AppController.license
											.length() == 0))
										|| ((customValue != null) && (customValue.indexOf("[E-") != -1))) {
			// "[E-" matches the prefix Log writes for entries of type E.
			configStr.append("&logs=").append(customValue);
		}
		body = configStr.toString();
	}

	/**
	 * Returns the body in the platform's default encoding.
	 */
	public final byte[] toBytes() {
		return body != null ? body.getBytes() : null;
	}

	public final boolean isChunked() {
		return false;
	}

	public final String toString() {
		return this.body;
	}
}
