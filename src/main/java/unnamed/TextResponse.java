/*
 * Decodes a compressed JSON reply. parse decompresses the bytes, decodes them as UTF-8 text, reads
 * "succ" and "msg", and passes the object to parseCommon. Callers read the outcome through
 * isSuccess and getError; message holds "msg" only on success.
 */
package unnamed;

import com.dalrino.j2me.Decompressor;

public class TextResponse extends BaseResponse {
    private String body;
    private boolean success = false;
    /**
     * Stays "no response" when the input is empty or the JSON cannot be read.
     */
    private String errorMessage = "no response";
    public String message;

    public void parse(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            byte[] data = Decompressor.decompress(bytes);
            Log.debug(new StringBuffer().append("decompress data: ").append(bytes.length).append("(before) ").append(data.length).append("(after)").toString());

            try {
                body = new String(data, "UTF-8");
            } catch (Exception e) {
                // If UTF-8 decoding throws, the platform default charset is used instead.
                body = new String(data);
            }

            try {
                JsonObject object = new JsonObject(body);

                // Only "true", in any letter case, counts as success; any other value puts "msg"
                // into errorMessage.
                success = "true".equalsIgnoreCase(object.getString("succ"));
                if (!success) {
                    errorMessage = object.getString("msg");
                } else {
                    message = object.getString("msg");
                }
                this.parseCommon(object);
                return;
            } catch (Throwable e) {
                // On a JSON error, body keeps the decoded text, so toString still returns the raw
                // reply.
                Log.error(e);
            }
        }
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getError() {
        return errorMessage;
    }

    public final String toString() {
        // Null until parse has decoded some data.
        return body;
    }
}
