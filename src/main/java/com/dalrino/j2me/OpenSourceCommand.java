package com.dalrino.j2me;

final class OpenSourceCommand extends ActionTask
   {
      private final ShowFormTask source;

      public OpenSourceCommand(ShowFormTask source)
      {
         super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
         this.source = source;
      }

      /**
       * Reopens with the canvas and form held by the ShowFormTask; the prompt reuses the retry
       * message.
       */
      final void run()
      {
         AppController.startPostingBlog(ShowFormTask.getCanvas(source), ShowFormTask.getForm(source));
      }
   }
