/*
 * Feeds each response parser a zlib-compressed body and checks the fields it fills on success and
 * the message it keeps when succ is false. It also covers an empty body, trailing text after the
 * JSON, and an empty candidate list. A binary language table, written as DataOutputStream UTF
 * strings, must load, and a truncated one must not.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/**
 * Each parser on a success and on a server error, with bodies compressed as the server sends them.
 */
public class ResponseParsersTest {
	/**
	 * Shared failure body with succ as text. The success bodies below use both the boolean true
	 * and the text "true".
	 */
	private static final String ERROR = "{\"succ\":\"false\",\"msg\":\"refused\"}";

	private static byte[] zlib(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the stream writes the final deflate block and the zlib trailer before the bytes
		// are taken.
		DeflaterOutputStream deflater = new DeflaterOutputStream(out);
		deflater.write(data);
		deflater.close();
		return out.toByteArray();
	}

	private static byte[] zlib(String json) throws Exception {
		// UTF-8 keeps the non-ASCII characters in the bodies intact.
		return zlib(json.getBytes("UTF-8"));
	}

	@Test
	public void candidates() throws Exception {
		CandidateResponse ok = new CandidateResponse();
		ok.parse(zlib("{\"succ\":true,\"cw\":32,\"ch\":16,\"msg\":\"\",\"event\":\"text\",\"event_content\":\"hi\","
				+ "\"ad\":\"Ad\",\"ad_link\":\"http://a\",\"cands\":[{\"r\":\"\u5341\",\"t\":\"ten\",\"m\":97,"
				+ "\"sa\":[\"shi2\"],\"ha\":[\"ten\"]},{\"r\":\"\u5e72\",\"t\":\"dry\",\"m\":40}]}"));
		assertTrue(ok.isSuccess());
		assertArrayEquals(new String[] { "\u5341", "\u5e72" }, ok.candidates);
		assertArrayEquals(new String[] { "ten", "dry" }, ok.texts);
		assertArrayEquals(new String[] { "shi2" }, ok.samples[0]);
		// A candidate without "sa" keeps a null entry rather than an empty array, so the
		// per-candidate arrays stay aligned with candidates by index.
		assertNull(ok.samples[1]);
		assertArrayEquals(new String[] { "ten" }, ok.hints[0]);
		assertEquals(32, ok.canvasWidth);
		assertEquals(16, ok.canvasHeight);
		// No "hour" key is sent, and the parser is expected to leave it at -1.
		assertEquals(-1, ok.hour);
		assertEquals("text", ok.type);
		assertEquals("hi", ok.value);
		assertEquals("Ad", ok.adText);
		assertEquals("http://a", ok.adLink);

		CandidateResponse error = new CandidateResponse();
		error.parse(zlib(ERROR));
		assertFalse(error.isSuccess());
		assertEquals("refused", error.getError());

		CandidateResponse none = new CandidateResponse();
		none.parse(zlib("{\"succ\":\"true\",\"cw\":32,\"ch\":32,\"cands\":[]}"));
		// An empty candidate list counts as failure even though succ is true.
		assertFalse(none.isSuccess());
	}

	@Test
	public void helpStatus() throws Exception {
		ResponseParser done = new ResponseParser();
		done.parse(zlib("{\"succ\":\"true\",\"processed\":1,\"cw\":32,\"ch\":32,\"r\":\"\u6c34\",\"t\":\"water\","
				+ "\"sa\":[\"shui3\"],\"ha\":[\"water\"]}"));
		assertTrue(done.isSuccess());
		assertEquals(1, done.processed);
		assertEquals("\u6c34", done.result);
		assertEquals("water", done.title);
		assertArrayEquals(new String[] { "shui3" }, done.samples);
		assertArrayEquals(new String[] { "water" }, done.hints);

		ResponseParser waiting = new ResponseParser();
		waiting.parse(zlib("{\"succ\":\"true\",\"processed\":0,\"msg\":\"later\"}"));
		// With processed 0, no result fields are filled, and msg is still reported through
		// getMessage.
		assertEquals(0, waiting.processed);
		assertNull(waiting.result);
		assertEquals("later", waiting.getMessage());

		ResponseParser error = new ResponseParser();
		error.parse(zlib(ERROR));
		assertFalse(error.isSuccess());
		assertEquals("refused", error.getMessage());
	}

	@Test
	public void translation() throws Exception {
		TranslateResponse ok = new TranslateResponse();
		ok.parse(zlib("{\"succ\":\"true\",\"msg\":\"\",\"cw\":32,\"ch\":8,\"r\":\"\u6c34\",\"t\":\"\u6c34\","
				+ "\"sa\":[\"shui3\"],\"ha\":[\"water\"]}"));
		assertTrue(ok.isSuccess());
		assertEquals("\u6c34", ok.text);
		// The translation's "sa" and "ha" arrays land in ids and types, and cw and ch land in
		// width and height.
		assertArrayEquals(new String[] { "shui3" }, ok.ids);
		assertArrayEquals(new String[] { "water" }, ok.types);
		assertEquals(32, ok.width);
		assertEquals(8, ok.height);

		TranslateResponse error = new TranslateResponse();
		error.parse(zlib(ERROR));
		assertFalse(error.isSuccess());
		assertEquals("refused", error.getError());
	}

	@Test
	public void textReplies() throws Exception {
		AssistResponse ok = new AssistResponse();
		ok.parse(zlib("{\"succ\":\"true\",\"msg\":\"\",\"id\":\"a1b2\"}"));
		assertTrue(ok.isSuccess());
		assertEquals("a1b2", ok.id);

		RegisterResponse refused = new RegisterResponse();
		// A trailing space after the JSON must not stop the error message from being read.
		refused.parse(zlib(ERROR + " "));
		assertFalse(refused.isSuccess());
		assertEquals("refused", refused.getError());

		BlogResponse empty = new BlogResponse();
		// Zero bytes are not a zlib stream at all; the parser reports failure with its fixed "no
		// response" message instead of throwing.
		empty.parse(new byte[0]);
		assertFalse(empty.isSuccess());
		assertEquals("no response", empty.getError());
	}

	@Test
	public void languageTable() throws Exception {
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(table);
		// The table holds the language first, then two header strings this test does not check,
		// then one key followed by its text.
		out.writeUTF("zh");
		out.writeUTF("1700000000000");
		out.writeUTF("1");
		out.writeUTF("CMD_EXIT");
		out.writeUTF("\u9000\u51fa");
		ConfigResponse ok = new ConfigResponse();
		ok.parse(zlib(table.toByteArray()));
		assertTrue(ok.loaded);
		assertEquals("zh", ok.config.lang);
		assertEquals("\u9000\u51fa", ok.config.getString("CMD_EXIT"));

		ConfigResponse broken = new ConfigResponse();
		// A table holding only the language string is cut short, so loaded must stay false.
		broken.parse(zlib("zh"));
		assertFalse(broken.loaded);
	}
}
