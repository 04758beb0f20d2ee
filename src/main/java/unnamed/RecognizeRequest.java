package unnamed;

/**
 * Form body of a recognition: lang, the selected regions' 32x32 hex masks joined with ',' (CubeCanvas.imageData)
 * as cubes, the common fields.
 */
public final class RecognizeRequest extends LookupRequest {

	public RecognizeRequest(String imageData) {
		super("cubes", imageData);
	}
}
