package unnamed;

import com.dalrino.j2me.AppController;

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
				.append(value).append(commonFields()).toString();
	}

	/**
	 * The fields that follow a call's own fields, in RegisterRequest's order; empty optional ones are left out.
	 */
	public static String commonFields() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("&mid=").append(Settings.imei);
		buffer.append("&platform=").append(Settings.platform);
		buffer.append("&ver=").append(1.72110409D);
		if (AppController.appStore != null && AppController.appStore.length() > 0) {
			buffer.append("&appstore=").append(AppController.appStore);
		}
		if (AppController.license != null && AppController.license.length() > 0) {
			buffer.append("&license=").append(AppController.license);
		}
		return buffer.toString();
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
