package com.dalrino.j2me;

final class RetryBlogCommand extends ActionTask
   {
      private final ShowFormTask source;

      public RetryBlogCommand(ShowFormTask source)
      {
         super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
         this.source = source;
      }

      /**
       * Reopens with the sink and form held by the ShowFormTask; the prompt reuses the retry
       * message.
       */
      final void run()
      {
         AppController.showFormWithResult(ShowFormTask.getSink(source), ShowFormTask.getForm(source));
      }
   }
