package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimationFrame {
	
	public Image image;
	public boolean inverted;
	public double threshold;
	
	/**
	 * Parameter order differs from field order: threshold first, image last.
	 */
	public AnimationFrame(double inThreshold, boolean inInverted, Image inImage){
		this.image = inImage;
		this.inverted = inInverted;
		this.threshold = inThreshold;
	}

}
