package com.dalrino.j2me;

final class SaveSlotCommand extends ActionTask
   {
      private final CubeCanvas snapshot;
      private final int gmtHour;

      public SaveSlotCommand(CubeCanvas snapshot, int gmtHour)
      {
         super(Strings.translate(ConfigKeys.HELP_OFFER_PROMPT));

         this.snapshot = snapshot;
         this.gmtHour = gmtHour;
      }

      /**
       * Hands the canvas preview bytes and source to the controller with this hour.
       */
      final void run()
      {
         AppController.requestAssistance(snapshot.getPreviewBytes(), snapshot.source, gmtHour);
      }
   }
