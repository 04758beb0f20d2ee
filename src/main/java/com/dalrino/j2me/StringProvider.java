package com.dalrino.j2me;

/**
 * Interface for localized data
 *
 */
public interface StringProvider {
	
	/**
	 * request a single string for current locale
	 */
	String getText(String key);
	
	/**
	 * request an array of strings for current locale
	 */
	String[] getTextArray(String key);
	
	/**
	 * Takes no key, unlike getText and getTextArray.
	 */
	String getDefaultText();
}
