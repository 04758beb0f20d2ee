/*
 * Exercises JsonObject parsing and its typed getters. Values of every JSON kind read back as
 * strings, numbers and nested containers, and numeric text converts on demand. Absent keys,
 * mismatched types, out-of-range indexes and malformed text each raise JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonObjectTest {

	@Test
	public void readsValuesOfEveryKind() {
		// Single quotes are accepted for keys and strings alike, and the unicode, quote and
		// newline escapes must come back decoded.
		JsonObject o = new JsonObject("{'succ':true, \"n\":-12, \"d\":2.5e1, \"s\":'a\\u4e2d\\\"b\\n',"
				+ " \"arr\":[1, 'x', {\"k\":null}, []], \"e\":{}}");
		assertEquals("true", o.getString("succ"));
		assertEquals(-12, o.getInt("n"));
		assertEquals("-12", o.getString("n"));
		assertEquals(25.0, o.getDouble("d"), 0);
		assertEquals("a\u4e2d\"b\n", o.getString("s"));
		JsonArray a = o.getJsonArray("arr");
		assertEquals(4, a.length());
		assertEquals("1", a.getString(0));
		assertEquals("x", a.getString(1));
		assertTrue(a.get(2) instanceof JsonObject);
		// A JSON null is held as JsonObject.NULL, which reads as the text "null" and equals a Java
		// null.
		assertEquals("null", ((JsonObject) a.get(2)).getString("k"));
		assertTrue(JsonObject.NULL.equals(null));
		assertEquals(0, ((JsonArray) a.get(3)).length());
	}

	@Test
	public void numbersMayComeAsText() {
		JsonObject o = new JsonObject("{\"processed\":\"1\", \"m\":\"0.5\"}");
		assertEquals(1, o.getInt("processed"));
		assertEquals(0.5, o.getDouble("m"), 0);
	}

	@Test
	public void missingKeysWrongTypesAndBadTextThrow() {
		JsonObject o = new JsonObject("{\"s\":\"abc\", \"a\":[1]}");
		// The labels only name the case in the fail message; the switch picks the call by index so
		// each case gets its own try.
		String[] failing = { "missing", "int", "array", "index" };
		for (int i = 0; i < failing.length; i++) {
			try {
				switch (i) {
				case 0: o.getString("msg"); break;
				case 1: o.getInt("s"); break;
				case 2: o.getJsonArray("s"); break;
				default: o.getJsonArray("a").get(1);
				}
				fail(failing[i]);
			} catch (JsonException expected) {
			}
		}
		String[] bad = { "", "[1]", "{", "{\"a\" 1}", "{\"a\":1 \"b\":2}", "{\"a\":\"open}" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new JsonObject(bad[i]);
				fail(bad[i]);
			} catch (JsonException expected) {
			}
		}
	}
}
