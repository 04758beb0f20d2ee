package unnamed;

import com.dalrino.j2me.AppController;
import com.dalrino.j2me.Decompressor;
import java.io.ByteArrayOutputStream;

/**
 * A blog post as a zlib-compressed multipart body, laid out as AssistRequest's: the common fields, subject,
 * keyword, content and email, then the snapshot as the file field image.
 */
public final class BlogRequest extends Part {
	private String[] fields;

	public BlogRequest(String subject, String keyword, String content, String email, byte[] image) {
		fields = new String[] { "lang", Settings.language, "mid", Settings.imei, "platform", Settings.platform, "ver",
				Double.toString(1.72110409), "subject", subject, "keyword", keyword, "content", content, "email",
				email, "appstore", AppController.appStore, "orderid", Settings.orderId };
		this.body = image;
	}

	public final byte[] encode() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(("--" + BOUNDARY + "\r\n").getBytes());
			for (int i = 0; i < fields.length; i += 2) {
				// empty fields are left out
				if (fields[i + 1] != null && fields[i + 1].length() > 0) {
					out.write(formField(fields[i], fields[i + 1]));
				}
			}
			out.write(fileField("image"));
			if (body != null) {
				out.write(body);
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());
			payload = Decompressor.compress(out.toByteArray());
		} catch (Exception e) {
			payload = null;
			Log.error(e);
		}
		return payload;
	}
}
