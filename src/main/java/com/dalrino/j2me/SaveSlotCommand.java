package com.dalrino.j2me;

final class SaveSlotCommand extends ActionTask
   {
      private final CubeCanvas snapshot;
      private final int slot;

      public SaveSlotCommand(CubeCanvas snapshot, int slot)
      {
         super(Strings.translate(ConfigKeys.SAVE_SLOT_MESSAGE));

         this.snapshot = snapshot;
         this.slot = slot;
      }

      /**
       * Hands the canvas preview bytes and source to the controller for this slot.
       */
      final void run()
      {
         AppController.requestAssistance(snapshot.getPreviewBytes(), snapshot.source, slot);
      }
   }
