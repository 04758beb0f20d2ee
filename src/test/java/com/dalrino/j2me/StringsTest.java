/*
 * Checks that Strings and Localizer find each language's table through all four key classes, and
 * that a key whose entry is missing or empty falls back to the English text.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class StringsTest {

   @Test
   public void eachLanguageCodeReachesItsTableThroughEveryKeyClass() {
      String[][] backLabels = { { "en", "Back" }, { "de", "Zur\u00fcck" }, { "fr", "En arri\u00e8re" },
            { "ja", "\u5f8c\u308d" }, { "ko", "\ub4a4\ub85c" } };
      for (int i = 0; i < backLabels.length; i++) {
         Strings.setLanguage(backLabels[i][0]);
         // The same Back text must come from TextKeys, ConfigKeys, StringKeys and, through
         // Localizer, MessageKeys, so all four keys lead to one table entry.
         assertEquals(backLabels[i][0], backLabels[i][1], Strings.translate(TextKeys.CMD_BACK));
         assertEquals(backLabels[i][1], Strings.translate(ConfigKeys.BACK));
         assertEquals(backLabels[i][1], Strings.translate(StringKeys.BACK));
         assertEquals(backLabels[i][1], Localizer.getString(MessageKeys.cmdBack));
      }
   }

   @Test
   public void missingOrEmptyEntryFallsBackToEnglish() {
      // the French table has no text for this key
      Strings.setLanguage("fr");
      // The English fallback is read from TextResources.defaultInstance under
      // MessageKeys.infoLimitedDemo, so NO_LICENSE leads to that entry.
      assertEquals(TextResources.defaultInstance.getString(MessageKeys.infoLimitedDemo),
            Strings.translate(TextKeys.NO_LICENSE));

      Hashtable table = new Hashtable();
      table.put(MessageKeys.helpCamCanvasBasic, "");
      // A bundle holding only an empty string: CMD_BACK has no entry and helpCamCanvasBasic an
      // empty one, and both must give the English text, the latter split into two lines.
      Strings.setBundle(new Translations("xx", 0L, table));
      assertEquals("Back", Strings.translate(TextKeys.CMD_BACK));
      assertArrayEquals(new String[] { "OK or 5 - capture", "LEFT or 0 - back" },
            Localizer.getStrings(MessageKeys.helpCamCanvasBasic));
   }
}
