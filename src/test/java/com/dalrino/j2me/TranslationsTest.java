/*
 * Round-trips a Translations table through serialize and fromStream and checks that the language,
 * the whole table and the line split of a value containing "\n" survive.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import org.junit.Test;

public class TranslationsTest {

   @Test
   public void serializedTableReadsBack() throws Exception {
      Hashtable table = new Hashtable();
      table.put(MessageKeys.cmdBack, "Indietro");
      table.put(MessageKeys.helpCamCanvasBasic, "OK o 5 - cattura\nSINISTRA o 0 - indietro");
      byte[] data = Translations.serialize(new Translations("it", 1234L, table));

      Translations read = Translations.fromStream(new DataInputStream(new ByteArrayInputStream(data)), null);
      assertEquals("it", read.getLang());
      assertEquals(table, read.translations);
      // The one stored "\n" splits the value into two lines.
      assertEquals(2, read.getLines(MessageKeys.helpCamCanvasBasic).length);
   }
}
