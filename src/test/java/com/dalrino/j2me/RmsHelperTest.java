/*
 * Installs empty in-memory record stores once for the class. It then saves an Italian table and
 * checks that loadConstants returns it for "it" and null for a language never saved.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class RmsHelperTest {

   @BeforeClass
   public static void installRecordStores() {
      RmsTestSupport.install();
   }

   @Test
   public void cachedTableIsReadForItsLanguageOnly() {
      Hashtable table = new Hashtable();
      table.put(MessageKeys.cmdBack, "Indietro");
      RmsHelper.saveConstants(new Translations("it", 1L, table));
      assertEquals("Indietro", RmsHelper.loadConstants("it").getString(MessageKeys.cmdBack));
      assertEquals(null, RmsHelper.loadConstants("de"));
   }
}
