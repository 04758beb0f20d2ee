package unnamed;

import com.dalrino.j2me.HttpSender;
import com.dalrino.j2me.Localizer;
import com.dalrino.j2me.MessageKeys;

/**
 * Response from the server
 */
public final class ServerResponse extends EventMessage {
    private String body;
    public String title;
    public String[] names;
    public String[] values;
    public int count = 0;
    public int total = 0;
    private boolean success = false;
    private String errorMessage = null;

    @Override
    public final void handle(byte[] dataReceived) {
        if ((dataReceived != null) && (dataReceived.length != 0)) {
            byte[] outArray = HttpSender.compress(dataReceived);
            Log.debug("decompress data: " + dataReceived.length
                    + "(before) " + outArray.length + "(after)");
            try {
                body = new String(outArray, "UTF-8");
            } catch (Exception e) {
                body = new String(outArray);
            }
            try {
                JsonObject myJsonObject = new JsonObject(body);
                success = "true".equalsIgnoreCase(myJsonObject.getString("succ"));
                if (success) {
                    count = myJsonObject.getInt("");
                    total = myJsonObject.getInt("");
                    title = myJsonObject.getString("");
                    JsonArray propNames = null;
                    try {
                        propNames = myJsonObject.getArray("");
                    } catch (Exception e) {
                        Log.logException(e);
                    }
                    if (propNames != null && propNames.size() > 0) {
                        names = new String[propNames.size()];
                        for (int i = 0; i < propNames.size(); i++) {
                            names[i] = propNames.getString(i);
                        }
                    }
                    JsonArray propValues = null;
                    try {
                        propValues = myJsonObject.getArray("");
                    } catch (Exception e) {
                        Log.logException(e);
                    }
                    if (propValues != null && propValues.size() > 0) {
                        values = new String[propValues.size()];
                        for (int i = 0; i < propValues.size(); i++) {
                            values[i] = propValues.getString(i);
                        }
                    }
                } else {
                    errorMessage = myJsonObject.getString("msg");
                }
                parse(myJsonObject);
            } catch (Throwable e) {
                Log.logException(e);
                success = false;
            }
        } else {
            errorMessage = Localizer.getString(MessageKeys.errorNoResponse);
        }
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final String toString() {
        return body;
    }
}
