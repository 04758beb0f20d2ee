package com.dalrino.j2me;

/**
 * A table of texts for one language, as Strings reads it.
 */
public interface TextBundle {
   String getLang();

   String getString(String key);

   String[] getLines(String key);
}
