package unnamed;

public final class NotFoundException extends ParseFailure {

	/**
	 * One shared instance is reused, so it carries no per-failure state.
	 */
	private static final NotFoundException INSTANCE = new NotFoundException();

	private NotFoundException() {
	}

	public static NotFoundException getInstance() {
		return INSTANCE;
	}
}
