/*
 * Forwards bundle selection and key lookup to Strings, and splits a separator-delimited string
 * into trimmed, non-empty pieces.
 */
package com.dalrino.j2me;

import java.util.Vector;

public final class Localizer {
	/**
	 * Strings holds the one active bundle; these calls read and set it.
	 */
	public static void loadBundle(String lang) {
		Strings.setLanguage(lang);
	}

	public static void setBundle(Translations bundle) {
		Strings.setBundle(bundle);
	}

	public static String getString(String key) {
		return Strings.translate(key);
	}

	public static String[] getStrings(String key) {
		return Strings.translateArray(key);
	}

	/**
	 * Trims the whole text, splits on sep, trims each piece and drops empty ones. For example, "
	 * a, b,,c " with ',' gives "a", "b" and "c", and the empty piece between the two commas is
	 * skipped.
	 */
	public static String[] splitString(String text, char sep) {
		text = text.trim();
		Vector v = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == sep && i != text.length() - 1) {
				String str = text.substring(start, i).trim();
				if (str.length() > 0) {
					v.addElement(str);
				}
				start = i + 1;
			}
		}
		if (start < text.length()) {
			String str = text.substring(start).trim();
			if (str.length() > 0) {
				v.addElement(str);
			}
		}

		String[] ret = new String[v.size()];
		v.copyInto(ret);

		return ret;
	}
}
