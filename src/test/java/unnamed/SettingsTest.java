/*
 * Round-trips every Settings field through serialize and deserialize. Known values are set and
 * serialized, each field is then overwritten with a different value, and after deserializing all
 * must come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

   @Test
   public void serializedSettingsReadBack() throws Exception {
      // Every value differs from the one set before deserializing, booleans included, so a field
      // the format skipped would fail its assertion.
      Settings.email = "user@example.org";
      Settings.orderId = "123456";
      Settings.language = "de";
      Settings.imei = "device-1";
      Settings.hasKeyboard = false;
      Settings.shortVoice = true;
      Settings.saveSnapshots = false;
      Settings.videoWidth = 176;
      Settings.videoHeight = 208;
      Settings.maxRmsRecord = 65536;
      byte[] data = Settings.serialize();

      // Nulls, zeroes and flipped flags ensure the restored values come from the byte array and
      // not from leftover state.
      Settings.email = null;
      Settings.orderId = null;
      Settings.language = "en";
      Settings.imei = null;
      Settings.hasKeyboard = true;
      Settings.shortVoice = false;
      Settings.saveSnapshots = true;
      Settings.videoWidth = 0;
      Settings.videoHeight = 0;
      Settings.maxRmsRecord = 0;
      Settings.deserialize(data);

      assertEquals("user@example.org", Settings.email);
      assertEquals("123456", Settings.orderId);
      assertEquals("de", Settings.language);
      assertEquals("device-1", Settings.imei);
      assertFalse(Settings.hasKeyboard);
      assertTrue(Settings.shortVoice);
      assertFalse(Settings.saveSnapshots);
      assertEquals(176, Settings.videoWidth);
      assertEquals(208, Settings.videoHeight);
      assertEquals(65536, Settings.maxRmsRecord);
   }
}
