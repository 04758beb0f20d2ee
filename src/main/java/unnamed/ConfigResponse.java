/*
 * Turns a compressed server reply into a translation table. parse decompresses the bytes and reads
 * a Translations object from them through a data stream. It records the outcome in loaded and
 * error. toString names the language of the table, or returns an empty string while no table has
 * been read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ConfigResponse extends BaseResponse {
    /**
     * Starts true and changes only in parse, which sets it false on empty input or when reading
     * fails.
     */
    public boolean loaded = true;
    public String error;
    public com.dalrino.j2me.Translations config = null;

    public final void parse(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            byte[] data = com.dalrino.j2me.Decompressor.decompress(bytes);
            Log.debug(new StringBuffer().append("decompress data: ").append(bytes.length).append("(before) ").append(data.length).append("(after)").toString());
            ByteArrayInputStream input = null;
            DataInputStream dataInput = null;

            try {
                input = new ByteArrayInputStream(data);
                dataInput = new DataInputStream(input);
                config = com.dalrino.j2me.Translations.fromStream(dataInput, null);
                loaded = true;
                this.error = null;
            } catch (Throwable e) {
                // config is assigned only after fromStream returns, so on failure it keeps
                // whatever table it held before this call.
                loaded = false;
                error = new StringBuffer().append("unpack ex: ").append(e.getMessage()).toString();
                Log.error(e);
                // The finally block still runs after this return, so the streams are closed and a
                // collection is requested on the failure path too.
                return;
            } finally {
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (Throwable ignored) {
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable ignored) {
                    }
                }

                // Requests a garbage collection once both streams are closed, whether or not
                // reading succeeded.
                System.gc();
            }

            return;
        }

        // Null or zero-length input skips decompression and leaves config untouched; only the flag
        // and error text change.
        loaded = false;
        error = "no response";
    }

    public final String toString() {
        // For example, a table whose lang is "fr" gives "fr.properties from config service".
        return config != null ? new StringBuffer().append(config.lang).append(".properties from config service").toString() : "";
    }
}
