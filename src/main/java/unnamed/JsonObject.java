package unnamed;

import java.util.Hashtable;

/**
 * A JSON object read from text, as org.json reads it: objects, arrays, "..." and '...' strings with \\uXXXX escapes,
 * numbers, true, false and null (held as NULL). A missing key or a value of the wrong type throws JsonException.
 */
public final class JsonObject {
	public static final Object NULL = new NullMarker();

	private Hashtable map = new Hashtable();
	private String text;
	private int pos;

	public JsonObject(String source) {
		text = source;
		Object value = readValue();
		if (!(value instanceof JsonObject)) {
			throw error("A JSONObject text must begin with '{'");
		}
		map = ((JsonObject) value).map;
	}

	private JsonObject() {
	}

	private Object get(String key) {
		Object value = map.get(key);
		if (value == null) {
			throw new JsonException("JSONObject[\"" + key + "\"] not found.");
		}
		return value;
	}

	/**
	 * The value as text, whatever its type, so "succ":true reads as "true".
	 */
	public String getString(String key) {
		return get(key).toString();
	}

	public int getInt(String key) {
		return (int) getDouble(key);
	}

	/**
	 * A number, or a string that holds one.
	 */
	public double getDouble(String key) {
		Object value = get(key);
		if (value instanceof Long) {
			return ((Long) value).longValue();
		}
		if (value instanceof Double) {
			return ((Double) value).doubleValue();
		}
		try {
			if (value instanceof String) {
				return Double.parseDouble((String) value);
			}
		} catch (NumberFormatException e) {
		}
		throw new JsonException("JSONObject[\"" + key + "\"] is not a number.");
	}

	public JsonArray getJsonArray(String key) {
		Object value = get(key);
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		throw new JsonException("JSONObject[\"" + key + "\"] is not a JSONArray.");
	}

	private JsonException error(String message) {
		return new JsonException(message + " at character " + pos);
	}

	/**
	 * The next character that is not white space, 0 at the end of the text.
	 */
	private char next() {
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c > ' ') {
				return c;
			}
		}
		// one past the end, so that a step back stays at the end
		pos = text.length() + 1;
		return 0;
	}

	private Object readValue() {
		char c = next();
		if (c == 0) {
			throw error("Missing value");
		}
		if (c == '"' || c == '\'') {
			return readString(c);
		}
		if (c == '{') {
			JsonObject object = new JsonObject();
			if (next() == '}') {
				return object;
			}
			pos--;
			while (true) {
				Object key = readValue();
				if (next() != ':') {
					throw error("Expected a ':' after a key");
				}
				Object value = readValue();
				object.map.put(key.toString(), value);
				c = next();
				if (c == '}') {
					return object;
				}
				if (c != ',') {
					throw error("Expected a ',' or '}'");
				}
			}
		}
		if (c == '[') {
			JsonArray array = new JsonArray();
			if (next() == ']') {
				return array;
			}
			pos--;
			while (true) {
				array.values.addElement(readValue());
				c = next();
				if (c == ']') {
					return array;
				}
				if (c != ',') {
					throw error("Expected a ',' or ']'");
				}
			}
		}
		// an unquoted word: true, false, null, a number or a bare string
		int start = --pos;
		while (pos < text.length() && ",:]}/\\\"[{;=#".indexOf(text.charAt(pos)) < 0 && text.charAt(pos) > ' ') {
			pos++;
		}
		String word = text.substring(start, pos);
		if (word.length() == 0) {
			throw error("Missing value");
		}
		if (word.equals("true")) {
			return Boolean.TRUE;
		}
		if (word.equals("false")) {
			return Boolean.FALSE;
		}
		if (word.equals("null")) {
			return NULL;
		}
		c = word.charAt(0);
		if ((c >= '0' && c <= '9') || c == '-' || c == '.') {
			try {
				if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0) {
					return new Long(Long.parseLong(word));
				}
				return new Double(Double.parseDouble(word));
			} catch (NumberFormatException e) {
			}
		}
		return word;
	}

	private String readString(char quote) {
		StringBuffer buffer = new StringBuffer();
		while (true) {
			if (pos >= text.length()) {
				throw error("Unterminated string");
			}
			char c = text.charAt(pos++);
			if (c == quote) {
				return buffer.toString();
			}
			if (c == '\\') {
				if (pos >= text.length()) {
					throw error("Unterminated string");
				}
				c = text.charAt(pos++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 't': c = '\t'; break;
				case 'n': c = '\n'; break;
				case 'f': c = '\f'; break;
				case 'r': c = '\r'; break;
				case 'u':
					try {
						c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
					} catch (RuntimeException e) {
						throw error("Illegal escape.");
					}
					pos += 4;
					break;
				default:
					// \" \' \\ \/ stand for the character itself
				}
			}
			buffer.append(c);
		}
	}
}
