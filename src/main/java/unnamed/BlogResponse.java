package unnamed;

/**
 * The reply to a blog post: success and message, as TextResponse reads them.
 */
public final class BlogResponse extends TextResponse {
}
