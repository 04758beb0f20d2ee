package com.dalrino.j2me;

final class RetrySendCommand extends ActionTask
   {
      private final SaveTask source;

      public RetrySendCommand(SaveTask source)
      {
         super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
         this.source = source;
      }

      final void run()
      {
         // Sends again with the data, sink and hour stored in the given SaveTask.
         AppController.sendAssistanceAt(SaveTask.getData(source), SaveTask.getSink(source), SaveTask.getGmtHour(source));
      }
   }
