/*
 * Builds a multipart form body for an assistance request and compresses it into the payload that
 * encode returns. The constructor stores the email, and the image goes into the inherited body
 * field. encode writes the opening boundary, the device settings fields, the optional fields, the
 * image part and the closing boundary into one buffer. It then compresses that buffer. On any
 * exception the payload is null.
 */
package unnamed;

import com.dalrino.j2me.AppController;
import com.dalrino.j2me.Decompressor;
import java.io.ByteArrayOutputStream;

public final class AssistRequest extends Part {
	private String email;

	public AssistRequest(String email, byte[] image) {
		this.email = email;
		this.body = image;
	}
	
	public final byte[] encode() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Opening delimiter: two dashes plus the inherited boundary, then CRLF.
			baos.write("--".getBytes());
			baos.write(BOUNDARY.getBytes());
			baos.write("\r\n".getBytes());

			baos.write(formField("lang", Settings.language));
			baos.write(formField("mid",Settings.imei));
			baos.write(formField("platform", Settings.platform));
			baos.write(formField("ver", Double.toString(1.72110409)));
			// The email, app store and order id fields are each left out when they are null or
			// empty.
			if(this.email != null && this.email.length() > 0) baos.write(formField("email", this.email));
			if(AppController.appStore != null && AppController.appStore.length() > 0) baos.write(formField("appstore", AppController.appStore));
			if(Settings.orderId != null && Settings.orderId.length() > 0) baos.write(formField("orderid", Settings.orderId));

			//write the image data
			baos.write(this.fileField("image"));
			baos.write(body);
			baos.write("\r\n".getBytes());

			baos.write("--".getBytes());
			baos.write(BOUNDARY.getBytes());
			// The closing delimiter ends with two extra dashes, which marks the last part.
			baos.write("--".getBytes());
			baos.write("\r\n".getBytes());

			byte[] data = baos.toByteArray();

			baos.close();
			// Nulling the stream stops the finally block from closing it a second time.
			baos = null;
			System.gc();

			byte[] compressed = Decompressor.compress(data);
			Log.debug("compress data: " + data.length + "(before) " + compressed.length + "(after)");
			payload = compressed;
		}catch(Exception e){
			// A failure stores null in the payload, so callers get null, not a partial body.
			payload = null;
			Log.error(e);
		}finally{
			try{
				if(baos != null) baos.close();
				System.gc();
			}catch(Exception noop){}
		}
		return payload;
	}

}
