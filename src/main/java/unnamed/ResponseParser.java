package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.Decompressor;
import com.dalrino.j2me.Strings;

/**
 * Parses a received response, which is compressed JSON text, and holds the
 * parsed data.
 */
public final class ResponseParser extends BaseResponse {
	public int width = 0;
	public int height = 0;
	private boolean success = false; // indicates the response is success
	// or not
	private String message = null; // an additional message
	public String result;
	public String title;
	public String[] samples;
	public String[] hints;
	public int processed = -1;
	private String rawText;

	/**
	 * Parses the response JSON text. Two JSON formats are expected
	 * <ul>
	 * <li>{"succ":'false', "msg":'message'}, this is for the error
	 * response</li>
	 * <li>the format of the processed response is<br>
	 * {"succ":'true', "processed":1, "cw":width, "ch":height,
	 * "t":'title string', "r":'result string',
	 * "sa":["sample1","sample2",..."sampleN"],
	 * "ha":["hint1","hint2","...","hintN"]}</li>
	 * </ul>
	 * 
	 * @param data The compressed Json text in bytes, decoded as UTF-8 after
	 * decompression.
	 */
	public final void parse(final byte[] data) {
		// Null or empty input leaves success false and sets only the message; nothing is
		// decompressed.
		if (data == null || data.length == 0) {
			this.message = Strings.translate(ConfigKeys.emptyResponse);
			return;
		}
		byte[] uncompressData = Decompressor.decompress(data);
		Log.debug("decompress data: " + data.length + "(before) " + uncompressData.length + "(after)");
		// Falls back to the platform default charset if UTF-8 is unavailable.
		try {
			rawText = new String(uncompressData, "UTF-8");
		} catch (Exception e) {
			rawText = new String(uncompressData);
		}

		try {
			// parse json text
			JsonObject jo = new JsonObject(rawText);
			// Any value other than "true", ignoring case, counts as failure.
			success = "true".equalsIgnoreCase(jo.getString("succ"));
			try {
				processed = jo.getInt("processed");
			} catch (Exception e) {
				// it may not exist in some responses
				processed = -1;
			}
			// Only a response that is both successful and processed fills the result fields; a
			// successful one with processed other than 1 goes to the message branch.
			if (success && processed == 1) {
				// cw, ch, r and t are required here; if one throws, the outer catch sets success
				// false and fields read so far keep their values.
				width = jo.getInt("cw");
				height = jo.getInt("ch");
				result = jo.getString("r");
				title = jo.getString("t");
				// parse samples
				JsonArray ja = null;
				try {
					ja = jo.getJsonArray("sa");
				} catch (Exception e) {
					Log.error(e);
				}
				// samples stays null when "sa" is absent or empty; the same holds for hints below.
				if (ja != null && ja.length() > 0) {
					samples = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						samples[i] = ja.getString(i);
					}
				}
				// parse hints
				ja = null;
				try {
					ja = jo.getJsonArray("ha");
				} catch (Exception e) {
					Log.error(e);
				}
				if (ja != null && ja.length() > 0) {
					hints = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						hints[i] = ja.getString(i);
					}
				}
			} else {
				message = jo.getString("msg");
			}
		} catch (Throwable e) {
			Log.error(e);
			success = false;
		}
	}

	public final boolean isSuccess() {
		return success;
	}

	public final String getMessage() {
		return message;
	}

	public final String toString() {
		return rawText;
	}
}
