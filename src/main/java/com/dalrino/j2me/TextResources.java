package com.dalrino.j2me;

/**
 * Base of the built-in language tables; each fills the inherited translations in its constructor.
 */
public class TextResources extends Translations {
   /** The English table, which every lookup falls back to key by key. */
   public static TextResources defaultInstance = new unnamed.EnglishStrings();

   public TextResources(String lang) {
      this.lang = lang;
   }
}
