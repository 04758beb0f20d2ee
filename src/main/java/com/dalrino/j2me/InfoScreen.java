package com.dalrino.j2me;

/**
 * The about screen: the splash with the product name and version.
 */
final class InfoScreen extends ImageUtil {

	InfoScreen() {
		super(new SplashCanvas());
	}
}
