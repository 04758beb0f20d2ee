package unnamed;

import java.util.Vector;

/**
 * An ordered list of JSON values, read by JsonObject's parser.
 */
public final class JsonArray {
	final Vector values = new Vector();

	public int length() {
		return values.size();
	}

	/**
	 * The value at index: a String, Boolean, Long, Double, JsonObject, JsonArray or JsonObject.NULL.
	 */
	public Object get(int index) {
		if (index < 0 || index >= values.size()) {
			throw new JsonException("JSONArray[" + index + "] not found.");
		}
		return values.elementAt(index);
	}

	/**
	 * The value at index as text, whatever its type.
	 */
	public String getString(int index) {
		return get(index).toString();
	}
}
