/*
 * Runs the MIDlet in the emulator across restarts and searches its static log to tell whether the
 * device parameters were detected and persisted, or loaded. After a normal first start the next
 * one loads. Once record 1 is overwritten with a malformed or empty record, the next start detects
 * and persists again.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import harness.Emulator;

/**
 * The device parameters through MIDlet starts: detected and stored on the first, loaded on the next.
 */
public class SettingsStartTest {

   private Emulator emu;

   @After
   public void stop() {
      if (emu != null) {
         emu.stop();
      }
   }

   private String log() {
      // The application's static log, fetched through the emulator and turned into text so entries
      // can be searched.
      return emu.getStatic("unnamed.Log", "entries").toString();
   }

   @Test
   public void firstStartDetectsLaterStartLoadsACorruptOrEmptyRecordDetectsAgain() throws Exception {
      emu = Emulator.start();
      assertTrue(log().indexOf("persist mobile parameters") != -1);
      assertFalse(log().indexOf("mobile param loaded") != -1);

      emu.restart();
      assertTrue(log().indexOf("mobile param loaded") != -1);
      assertFalse(log().indexOf("persist mobile parameters") != -1);

      // The first record declares three bytes of UTF text but holds only two; the second is empty.
      byte[][] badRecords = { { 0, 3, 'N', 'o' }, {} };
      for (int i = 0; i < badRecords.length; i++) {
         // The app is stopped before record 1 is rewritten directly, so the restart reads the
         // replaced record.
         emu.stop();
         RecordStore store = RecordStore.openRecordStore("tc_mobile_params", false);
         store.setRecord(1, badRecords[i], 0, badRecords[i].length);
         store.closeRecordStore();
         emu.restart();
         assertTrue(log().indexOf("persist mobile parameters") != -1);
         assertFalse(log().indexOf("mobile param loaded") != -1);
      }
   }
}
