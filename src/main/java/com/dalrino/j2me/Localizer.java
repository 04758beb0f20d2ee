package com.dalrino.j2me;

import java.util.Vector;

import unnamed.Log;

public final class Localizer {
	public static StringProvider bundle = null;

	/**
	 * Reloads only when the current bundle's getDefaultText differs from lang. A bundle is set
	 * afterwards even if the load fails.
	 */
	public static void loadBundle(String lang) {
		if (bundle == null || !bundle.getDefaultText().equals(lang)) {
			Log.logMemory("load bundle");
			Localizer.initBundle(lang);
			Log.info("initLang bundle: " + Localizer.bundle.getClass().getName());
		}
	}

	private static boolean initBundle(String lang) {
		try {
			if ((bundle = RmsHelper.loadConstants(lang)) != null) {
				return true;
			} else {
				bundle = EnglishBundle.instance;
				return false;
			}
		} catch (Throwable e) {
			Log.report("initLang ex");
			Log.logException(e);
			// A previous bundle survives a failed load; English is used only when none was set.
			if (bundle == null) {
				bundle = EnglishBundle.instance;
			}
			return false;
		}
	}
	
	public static void setBundle(LanguageBundle bundle) {
		Localizer.bundle = bundle;
	}

	public static String getString(String key) {
		String result = null;
		if (bundle != null) {
			result = bundle.getText(key);
		}
		// Missing or empty texts fall back to English key by key.
		if (result == null || result.length() == 0) {
			result = EnglishBundle.instance.getText(key);
		}
		return result;
	}

	public static String[] getStrings(String key) {
		String[] result = null;
		if (bundle != null) {
			result = bundle.getTextArray(key);
		}
		if (result == null || result.length == 0) {
			result = EnglishBundle.instance.getTextArray(key);
		}
		return result;
	}

	/**
	 * Splits on sep, trims the pieces and drops empty ones. A sep in the last position is not
	 * split on, so "a, b,,c," gives {"a", "b", "c,"}.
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
