/*
 * Holds the active text bundle in a static field and looks up strings and string arrays through
 * it, falling back to TextResources.defaultInstance for any key the bundle lacks or leaves empty.
 * setLanguage loads a bundle only when none is loaded or its language differs; loadBundle prefers
 * a cached Translations from RmsHelper, then a built-in class chosen by language code, then the
 * default resources. setBundle replaces the bundle directly, and split is a separate tokenizer.
 */
package com.dalrino.j2me;

import java.util.Vector;

import unnamed.Log;

public final class Strings {

   /**
    * Shared by every lookup; null until setLanguage or setBundle first runs, in which case lookups
    * go straight to the default resources.
    */
   private static TextBundle bundle = null;

   public static void setLanguage(String lang) {
      // Language codes are compared case-sensitively here but case-insensitively in loadBundle, so
      // "EN" after "en" triggers a reload of the same table.
      if (bundle == null || !bundle.getLang().equals(lang)) {
         Log.logMemory("load bundle: " + lang);
         loadBundle(lang);
         Log.info("initLang bundle: " + bundle.getClass().getName());
      }
   }

   private static boolean loadBundle(String lang) {
      try {
         // a language table downloaded earlier and cached in RMS wins over the built-in one
         Translations cached = RmsHelper.loadConstants(lang);
         if (cached != null) {
            bundle = cached;
            return true;
         }
         if ("en".equalsIgnoreCase(lang)) {
            // Each built-in table is created by name through Class.forName, so the class must
            // exist under that name with a public no-argument constructor; any failure lands in
            // the catch below.
            bundle = (TextBundle) Class.forName("unnamed.EnglishStrings").newInstance();
         } else if ("de".equalsIgnoreCase(lang)) {
            bundle = (TextBundle) Class.forName("unnamed.GermanStrings").newInstance();
         } else if ("fr".equalsIgnoreCase(lang)) {
            bundle = (TextBundle) Class.forName("unnamed.FrenchStringTable").newInstance();
         } else if ("ja".equalsIgnoreCase(lang)) {
            bundle = (TextBundle) Class.forName("unnamed.JapaneseStrings").newInstance();
         } else if ("ko".equalsIgnoreCase(lang)) {
            bundle = (TextBundle) Class.forName("unnamed.KoreanResourceBundle").newInstance();
         } else {
            bundle = null;
         }

         // With no matching language, bundle is null here: the default resources are used and
         // false is returned.
         if (bundle != null) {
            return true;
         }

         bundle = TextResources.defaultInstance;

         return false;
      } catch (Throwable t) {
         Log.record("initLang ex");
         Log.error(t);
         // A bundle loaded earlier stays in place on failure, so a failed switch keeps the
         // previous language; the default is used only when no bundle was set at all.
         if (bundle == null) {
            bundle = TextResources.defaultInstance;
         }
         return false;
      }
   }

   public static void setBundle(Translations bundle) {
      Strings.bundle = bundle;
   }

   /**
    * A null or empty value from the bundle is replaced by the default resources' value for the
    * same key, which is returned as is.
    */
   public static String translate(String key) {
      String value = null;

      if (bundle != null) {
         value = bundle.getString(key);
      }

      if (value == null || value.length() == 0) {
         value = TextResources.defaultInstance.getString(key);
      }

      return value;
   }

   /**
    * Same fallback as translate, for arrays: a null or zero-length array is replaced by the
    * default resources' lines.
    */
   public static String[] translateArray(String key) {
      String[] value = null;

      if (bundle != null) {
         value = bundle.getLines(key);
      }

      if (value == null || value.length == 0) {
         value = TextResources.defaultInstance.getLines(key);
      }

      return value;
   }

   /**
    * Splits on separator, trimming each piece and dropping empty ones. A separator in the last
    * position is not split on, so "a;;b" gives [a, b] but "a;b;" gives [a, b;].
    */
   public static String[] split(String text, char separator) {
      // text must not be null, since trim is called on it; trimming first keeps outer spaces from
      // producing empty pieces.
      text = text.trim();

      Vector values = new Vector();

      int start = 0;
      for (int i = 0; i < text.length(); i++) {
         if (text.charAt(i) != separator || i == text.length() - 1) {
            continue;
         }

         // Tracing "a;;b" with ';': i = 1 yields "a", i = 2 yields an empty piece that is dropped,
         // and "b" is added after the loop.
         String line = text.substring(start, i).trim();
         if (line.length() > 0) {
            values.addElement(line);
         }
         start = i + 1;
      }

      // For empty text the loop never runs and start stays 0, so nothing is added and an empty
      // array is returned.
      if (start < text.length()) {
         String line = text.substring(start).trim();

         if (line.length() > 0) {
            values.addElement(line);
         }
      }

      String[] lines = new String[values.size()];
      values.copyInto(lines);

      return lines;
   }
}
