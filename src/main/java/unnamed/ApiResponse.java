/*
 * Decompresses a server reply, decodes it as UTF-8 and reads one JSON object into public fields.
 * Until parse runs, isSuccess gives false and getErrorMessage and toString give null. The result
 * fields are filled only when "succ" equals "true" in any letter case and "processed" equals 1; in
 * every other case the "msg" value becomes the error message.
 */
package unnamed;

import com.dalrino.j2me.Decompressor;
import com.dalrino.j2me.Localizer;
import com.dalrino.j2me.MessageKeys;

/**
 * API响应消息
 * 解压并解析API返回的JSON响应，提取任务状态和结果
 */
public final class ApiResponse extends BaseResponse {
	
	// 原始JSON响应
	private String resp;
	
	public String furl;

	public String turl;

	public String[] samples;

	public String[] queries;

	public int cWidth = 0;

	public int cHeight = 0;

	private boolean succ = false;

	private String msg = null;
	
	public int processed = -1;
	
	public final void parse(byte[] resp) {
		// A null or empty reply sets a localized error, leaves succ false and leaves every result
		// field at its default.
		if (resp == null || resp.length == 0) {
			msg = Localizer.getString(MessageKeys.errorNoResponse);
			return;
		}
		// The log line prints the decompressed size against the received size.
		byte[] uncompress = Decompressor.decompress(resp);
		Log.debug(new StringBuffer().append("decompress data: ").append(resp.length)
				.append("(before) ").append(uncompress.length).append("(after)").toString());
		try {
			this.resp = new String(uncompress, "UTF-8");
		} catch (Exception e) {
			this.resp = new String(uncompress);
		}
		try {
			JsonObject json = new JsonObject(this.resp);
			succ = "true".equalsIgnoreCase(json.getString("succ"));
			try {
				processed = json.getInt("processed");
			} catch (Exception e) {
				processed = -1;
			}
			if (succ && processed == 1) {
				cWidth = json.getInt("cw");
				cHeight = json.getInt("ch");
				furl = json.getString("r");
				turl = json.getString("t");
				JsonArray sampleArray = null;

				try {
					sampleArray = json.getJsonArray("sa");
				} catch (Exception e1) {
					Log.error(e1);
				}
				// Both arrays are optional: a failed read is only logged, and a missing or empty
				// array leaves samples or queries null rather than zero-length.
				if (sampleArray != null && sampleArray.length() > 0) {
					samples = new String[sampleArray.length()];
					for (int i = 0; i < sampleArray.length(); i++) {
						samples[i] = sampleArray.getString(i);
					}
				}

				JsonArray queryArray = null;
				try {
					queryArray = json.getJsonArray("ha");
				} catch (Exception e1) {
					Log.error(e1);
				}

				if (queryArray != null && queryArray.length() > 0) {
					queries = new String[queryArray.length()];
					for (int i = 0; i < queryArray.length(); i++) {
						queries[i] = queryArray.getString(i);
					}
				}
			} else {
				msg = json.getString("msg");
			}

		} catch (Throwable e) {
			// Any throw while reading the JSON, such as from a required read like cw, forces succ
			// to false, but fields assigned earlier keep their values.
			Log.error(e);
			succ = false;
		}
	}

	public final boolean isSuccess() {
		return succ;
	}

	public final String getErrorMessage() {
		return msg;
	}

	public final String toString() {
		return resp;
	}

}
