package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimationFrame {
	
	public Image image;
	public boolean transparent;
	public double duration;
	
	/**
	 * Parameter order differs from field order: duration first, image last.
	 */
	public AnimationFrame(double inDuration, boolean inTransparent, Image inImage){
		this.image = inImage;
		this.transparent = inTransparent;
		this.duration = inDuration;
	}

}
