/*
 * Builds a form-encoded body that always holds the language and, in some cases, the dumped log.
 * toBytes returns it in the platform default charset, and the body is never chunked.
 */
package unnamed;

import com.dalrino.j2me.AppController;

public final class LangPayload
  implements Payload
{
  private String content;

  public LangPayload(String lang)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuffer().append("lang=").append(lang).toString());
    // Ampersands become underscores so the log cannot split into extra form fields.
    String logs = Log.dumpEntries().replace('&', '_');
    // Because && binds tighter than ||, the log is appended when email and license are both empty,
    // or whenever it contains an "[E-" entry.
    if (((Settings.email == null) || (Settings.email.length() == 0)) && ((AppController.license == null) || (AppController.license.length() == 0)) || ((logs != null) && (logs.indexOf("[E-") != -1))) {
      buffer.append(new StringBuffer().append("&logs=").append(logs).toString());
    }
    this.content = buffer.toString();
  }

  public final byte[] toBytes() {
    if (this.content != null) {
      return this.content.getBytes();
    }
    return null;
  }

  public final boolean isChunked() {
    return false;
  }

  public final String toString() {
    return this.content;
  }
}
