/*
 * Turns a compressed response body into parallel per-candidate arrays. `parse` decompresses the
 * bytes and decodes them as UTF-8, falling back to the platform charset. It then reads a JSON
 * object whose "succ" flag picks between filling the candidate fields and storing "msg".
 * `isSuccess`, `getError` and `toString` report the outcome afterwards, and index i of every array
 * describes the same candidate.
 */
package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.Decompressor;
import com.dalrino.j2me.Strings;

/**
 * Parses compressed JSON response bodies listing candidates.
 */
public final class CandidateResponse extends BaseResponse {
   public String[] candidates;
   public String[] texts;
   public String[][] samples;
   public String[][] hints;
   private double[] scores;
   private String rawText;
   public int canvasWidth = 0;
   public int canvasHeight = 0;
   /**
    * Starts false, so a response that was never parsed, or that failed, reports failure.
    */
   private boolean succeeded = false;
   private String message = null;
   /**
    * Stays -1 when the body has no readable "hour" value.
    */
   public int hour = -1;

   /**
    * Decompresses and parses the given JSON message.
    */
	public final void parse(byte[] data) {
      // Empty input sets the no-result message and returns before decompression, leaving every
      // array null.
      if (data == null || data.length == 0) {
         message = Strings.translate(ConfigKeys.NO_RESULT);
         return;
      }
      byte[] decompressed = Decompressor.decompress(data);
      Log.debug("decompress data: " + data.length + "(before) " + decompressed.length + "(after)");
      try {
         rawText = new String(decompressed, "UTF-8");
      } catch (Exception e) {
         rawText = new String(decompressed);
      }

      try {
         JsonObject body = new JsonObject(rawText);
         // Any value other than "true", in any letter case, counts as failure.
         succeeded = "true".equalsIgnoreCase(body.getString("succ"));

         if (succeeded) {
            JsonArray cands = null;
            try {
               cands = body.getJsonArray("cands");
            } catch (Exception e1) {
               Log.error(e1);
            }
            // A missing or empty list becomes a failure and returns early, so "hour" and the
            // common fields are not read.
            if (cands == null || cands.length() == 0) {
               succeeded = false;
               message = Strings.translate(ConfigKeys.NO_RESULT);
               return;
            }
            // Sized to the candidate count. A slot whose element is not an object keeps null, or 0
            // for scores.
            candidates = new String[cands.length()];
            texts = new String[cands.length()];
            scores = new double[cands.length()];
            samples = new String[cands.length()][];
            canvasWidth = body.getInt("cw");
            canvasHeight = body.getInt("ch");
            hints = new String[cands.length()][];
            for (int i = 0; i < cands.length(); i++) {
               JsonObject candObject = null;
               try {
                  Object value = cands.get(i);
                  if (!(value instanceof JsonObject)) {
                     throw new JsonException("JSONArray[" + i + "] is not a JSONObject.");
                  }
                  candObject = (JsonObject)value;
               } catch (Exception e1) {
                  Log.error(e1);
               }
               if (candObject != null) {
                  candidates[i] = candObject.getString("r");
                  texts[i] = candObject.getString("t");
                  scores[i] = candObject.getDouble("m");
                  JsonArray sa = null;
                  try {
                     sa = candObject.getJsonArray("sa");
                  } catch (Exception e) {
                     Log.error(e);
                  }
                  // `samples[i]` and `hints[i]` stay null when their array is absent or empty, so
                  // callers must check before indexing.
                  if (sa != null && sa.length() > 0) {
                     samples[i] = new String[sa.length()];
                     for (int j = 0; j < sa.length(); j++) {
                        samples[i][j] = sa.getString(j);
                     }
                  }
                  JsonArray ha = null;
                  try {
                     ha = candObject.getJsonArray("ha");
                  } catch (Exception e) {
                     Log.error(e);
                  }
                  if (ha != null && ha.length() > 0) {
                     hints[i] = new String[ha.length()];
                     for (int j = 0; j < ha.length(); j++) {
                        hints[i][j] = ha.getString(j);
                     }
                  }
               }
            }
         } else {
            message = body.getString("msg");
         }
         // Read in both branches. A missing or bad value falls back to -1 instead of failing the
         // whole parse.
         try {
            hour = body.getInt("hour");
         } catch (Throwable e) {
            hour = -1;
         }
         this.parseCommon(body);
      } catch (Throwable e) {
         Log.error(e);
         succeeded = false;
      }
	}

   /**
    * Returns whether parsing succeeded.
    */
   public final boolean isSuccess() {
      return succeeded;
   }

   /**
    * Returns the message describing parsing errors.
    * Null if parsing succeeded.
    */
   public final String getError() {
      // May also be null after a failure caused by an exception during parsing.
      return message;
   }

   /**
    * Null before `parse` or when the input was empty.
    */
   public final String toString() {
      return rawText;
   }
}
