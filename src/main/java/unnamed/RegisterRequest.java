/*
 * Builds a form-encoded registration body: lang, then email, code and orderid when each is
 * non-empty, then the shared fields from commonFields. The string is built once in the
 * constructor, and toBytes returns its bytes in the platform default charset.
 */
package unnamed;

import com.dalrino.j2me.AppController;

public final class RegisterRequest implements Payload {

  private String query;

  public RegisterRequest(String email, String code, String orderId) {
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("lang=").append(Settings.language);
    if (email != null && email.length() > 0) {
      buffer.append("&email=").append(email);
    }
    if (code != null && code.length() > 0) {
      buffer.append("&code=").append(code);
    }
    if (orderId != null && orderId.length() > 0) {
      buffer.append("&orderid=").append(orderId);
    }
    buffer.append(commonFields());

    this.query = buffer.toString();
  }

  /** The fields after a call's own, in every form request; empty optional ones are left out. */
  public static String commonFields() {
    // The result starts with '&', so it can be appended directly after a call's own fields.
    StringBuffer buffer = new StringBuffer();
    buffer.append("&mid=").append(Settings.imei);
    buffer.append("&platform=").append(Settings.platform);
    // The version is appended as a double, which gives 1.72110409 in the query.
    buffer.append("&ver=").append(1.72110409D);
    // appstore and license are left out when null or empty.
    if (AppController.appStore != null && AppController.appStore.length() > 0) {
      buffer.append("&appstore=").append(AppController.appStore);
    }
    if (AppController.license != null && AppController.license.length() > 0) {
      buffer.append("&license=").append(AppController.license);
    }
    return buffer.toString();
  }

  public final byte[] toBytes() {
    return this.query != null ? this.query.getBytes() : null;
  }

  public final boolean isChunked() {
    return false;
  }

  public final String toString() {
    return this.query;
  }
}
