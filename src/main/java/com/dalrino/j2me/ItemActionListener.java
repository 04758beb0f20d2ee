/*
 * Per-item command listener holding an index, an enabled flag, a label and a limit, and
 * dispatching three commands: retranslate queues a LoadResultAction and review a TranslateAction,
 * each built from this listener, while help-me sends the snapshot at the stored index to
 * AppController.requestAssistance. The static getters let other classes in the package read the
 * private fields.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.DataSink;
import unnamed.Settings;

public final class ItemActionListener implements ItemCommandListener {

   /**
    * Public and mutable; help-me looks up the snapshot by this value when the command fires, not
    * when the listener was built.
    */
   public int index;
   private boolean enabled;
   private String label;
   private int limit;

   public ItemActionListener(int index, boolean enabled, String label, int limit) {
      this.index = index;
      this.enabled = enabled;
      this.label = label;
      this.limit = limit;
   }

   public final void commandAction(Command command, Item item) {
      if (command == AppController.retranslateCommand) {
         // Retranslate and review are queued as tasks instead of running inside the command callback.
         AppController.enqueueTask(new LoadResultAction(this));
      } else if (command == AppController.reviewCommand) {
         AppController.enqueueTask(new TranslateAction(this));
      } else if (command == AppController.helpMeCommand) {
         DataSink sink = SnapshotManager.getSnapshot(index);
         // Subtracts the time-zone offset from the local hour, for example 14 - 2 = 12. The result
         // is not wrapped into 0 to 23, so hour 1 with offset 3 gives -2.
         int gmtHour = Settings.getHour() - Settings.getTimeZoneOffset();
         AppController.requestAssistance(ImageUtil.encodeSnapshot(sink.image),
               sink, gmtHour);
      }
   }

   static boolean isEnabled(ItemActionListener _this) {
      return _this.enabled;
   }

   static int getValue(ItemActionListener _this) {
      return _this.limit;
   }

   static String getLabel(ItemActionListener _this) {
      return _this.label;
   }
}
