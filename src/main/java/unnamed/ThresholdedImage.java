package unnamed;

import javax.microedition.lcdui.Image;

public final class ThresholdedImage {
	
	public Image image;
	public boolean inverted;
	public double threshold;
	
	/**
	 * Parameter order differs from field order: threshold first, image last.
	 */
	public ThresholdedImage(double inThreshold, boolean inInverted, Image inImage){
		this.image = inImage;
		this.inverted = inInverted;
		this.threshold = inThreshold;
	}

}
