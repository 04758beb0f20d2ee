package unnamed;

/**
 * Thrown by JsonObject and JsonArray on malformed text, a missing key or index, or a value of the wrong type.
 */
public final class JsonException extends RuntimeException {

	public JsonException(String message) {
		super(message);
	}
}
