/*
 * Checks the exact bytes the request classes build from the static Settings and AppController
 * state. Register, lookup, translate and recognize requests give form-encoded bodies. Assist and
 * blog requests give multipart bodies that are deflated as a whole. Since the tests change that
 * global state, it is set before each test and cleared after.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dalrino.j2me.AppController;

public class RequestBodiesTest {
	/**
	 * Delimiter line between multipart parts; the closing one carries an extra trailing "--".
	 */
	private static final String D = "--" + Part.BOUNDARY;

	@Before
	public void device() {
		// Fixed device values make the common fields predictable. Order id and store fields start
		// null, so they are left out until a test sets them.
		Settings.language = "fr";
		Settings.imei = "M1";
		Settings.platform = "P1";
		Settings.orderId = null;
		AppController.appStore = null;
		AppController.license = null;
	}

	@After
	public void reset() {
		AppController.appStore = null;
		AppController.license = null;
		Settings.orderId = null;
	}

	@Test
	public void formBodiesKeepTheOrderAndLeaveOutEmptyFields() {
		// Fields every form body carries after the request's own fields; appstore and license
		// follow only once they are set.
		String common = "&mid=M1&platform=P1&ver=1.72110409";
		// An empty order id is left out here, as are the null email and code in the later register
		// body.
		assertEquals("lang=fr&email=a@b.c&code=123456" + common,
				new String(new RegisterRequest("a@b.c", "123456", "").toBytes()));
		assertEquals("lang=fr&id=42" + common, new String(new LookupRequest("42").toBytes()));
		// The ampersand inside the text is expected as an underscore, so the body still holds a
		// single text field.
		assertEquals("lang=fr&text=salt _ pepper" + common, new String(new TranslateRequest("salt & pepper").toBytes()));
		AppController.appStore = "S";
		AppController.license = "3";
		assertEquals("lang=fr&orderid=K9" + common + "&appstore=S&license=3",
				new String(new RegisterRequest(null, null, "K9").toBytes()));
		assertEquals("lang=fr&cubes=0f,f0" + common + "&appstore=S&license=3",
				new String(new RecognizeRequest("0f,f0").toBytes()));
	}

	@Test
	public void multipartBodiesAreCompressedWhole() throws Exception {
		String image = "JFIF-data";
		String file = "Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n" + image + "\r\n" + D + "--\r\n";
		Settings.orderId = "K9";
		// Parts follow the same order as the form fields, with the order id from Settings after
		// the common ones and the image part last.
		assertEquals(D + "\r\n" + field("lang", "fr") + field("mid", "M1") + field("platform", "P1")
				+ field("ver", "1.72110409") + field("orderid", "K9") + file,
				inflate(new AssistRequest("", image.getBytes()).toBytes()));
		AppController.appStore = "S";
		// In the blog body appstore comes before orderid; license is still null, so it gets no
		// part.
		assertEquals(D + "\r\n" + field("lang", "fr") + field("mid", "M1") + field("platform", "P1")
				+ field("ver", "1.72110409") + field("subject", "Hi") + field("keyword", "shui")
				+ field("content", "text") + field("email", "a@b.c") + field("appstore", "S")
				+ field("orderid", "K9") + file,
				inflate(new BlogRequest("Hi", "shui", "text", "a@b.c", image.getBytes()).toBytes()));
	}

	private static String field(String name, String value) {
		return "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n" + D + "\r\n";
	}

	/**
	 * The Inflater defaults expect zlib-wrapped data. Reading until finished requires the body to
	 * be one complete deflate stream.
	 */
	private static String inflate(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!inflater.finished()) {
			out.write(buffer, 0, inflater.inflate(buffer));
		}
		return new String(out.toByteArray());
	}
}
