package unnamed;

/**
 * The reply to a registration: success and message, as TextResponse reads them.
 */
public final class RegisterResponse extends TextResponse {
}
