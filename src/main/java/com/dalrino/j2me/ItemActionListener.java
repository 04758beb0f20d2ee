package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Handles commands on one snapshot item. index selects the stored snapshot.
 */
public final class ItemActionListener implements ItemCommandListener {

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
      if (command == AppController.extraCommand) {
         // Extra and play are queued as tasks instead of running inside the command callback.
         AppController.enqueueTask(new ExtraTask(this));
      } else if (command == AppController.playCommand) {
         AppController.enqueueTask(new PlayTask(this));
      } else if (command == AppController.returnCommand) {
         DataSink sink = SnapshotStore.load(index);
         // For example, hour 14 minus offset 2 gives 12.
         int timezone = DeviceParams.getHour() - DeviceParams.getTimeZoneOffset();
         AppController.requestAssistance(ImageUtil.decodeSnapshot(sink.image),
               sink, timezone);
      }
   }
}
