/*
 * Parses a server reply to a translation request. The raw bytes are decompressed, decoded as UTF-8
 * text and read as a JSON object. When "succ" is true, the object gives the size (cw, ch), the
 * text (t) and two optional string arrays (sa into ids, ha into types); otherwise "msg" becomes
 * the error. parseCommon then reads the shared fields. Callers read the outcome through isSuccess,
 * getError and the public fields after parse has run.
 */
package unnamed;

import com.dalrino.j2me.Decompressor;
import com.dalrino.j2me.Localizer;
import com.dalrino.j2me.MessageKeys;

/**
 * Response from the server
 */
public final class TranslateResponse extends BaseResponse {
    private String body;
    public String text;
    public String[] ids;
    public String[] types;
    public int width = 0;
    public int height = 0;
    private boolean success = false;
    private String errorMessage = null;

    @Override
    public final void parse(byte[] dataReceived) {
        // With null or zero-length input nothing is parsed: success stays false and the error is
        // the localized no-response text.
        if ((dataReceived != null) && (dataReceived.length != 0)) {
            byte[] outArray = Decompressor.decompress(dataReceived);
            Log.debug("decompress data: " + dataReceived.length
                    + "(before) " + outArray.length + "(after)");
            try {
                // If UTF-8 decoding throws, the bytes are decoded again with the platform default
                // charset.
                body = new String(outArray, "UTF-8");
            } catch (Exception e) {
                body = new String(outArray);
            }
            try {
                JsonObject myJsonObject = new JsonObject(body);
                // The comparison ignores case, so "TRUE" counts as success as well.
                success = "true".equalsIgnoreCase(myJsonObject.getString("succ"));
                if (success) {
                    width = myJsonObject.getInt("cw");
                    height = myJsonObject.getInt("ch");
                    text = myJsonObject.getString("t");
                    JsonArray idArray = null;
                    // This lookup has its own try, so a missing or bad "sa" only logs and leaves
                    // ids null without failing the whole parse.
                    try {
                        idArray = myJsonObject.getJsonArray("sa");
                    } catch (Exception e) {
                        Log.error(e);
                    }
                    // An empty array also leaves ids null, never a zero-length array; the same
                    // rule holds for types below.
                    if (idArray != null && idArray.length() > 0) {
                        ids = new String[idArray.length()];
                        for (int i = 0; i < idArray.length(); i++) {
                            ids[i] = idArray.getString(i);
                        }
                    }
                    JsonArray typeArray = null;
                    try {
                        typeArray = myJsonObject.getJsonArray("ha");
                    } catch (Exception e) {
                        Log.error(e);
                    }
                    if (typeArray != null && typeArray.length() > 0) {
                        types = new String[typeArray.length()];
                        for (int i = 0; i < typeArray.length(); i++) {
                            types[i] = typeArray.getString(i);
                        }
                    }
                } else {
                    errorMessage = myJsonObject.getString("msg");
                }
                // This runs for both outcomes, but it is skipped when any earlier getter throws.
                parseCommon(myJsonObject);
            } catch (Throwable e) {
                // Only success is reset here; width, height, text and ids set before the throw
                // keep their values.
                Log.error(e);
                success = false;
            }
        } else {
            errorMessage = Localizer.getString(MessageKeys.errorNoResponse);
        }
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getError() {
        return errorMessage;
    }

    /**
     * Returns the decoded body, which is null when no data arrived.
     */
    public final String toString() {
        return body;
    }
}
