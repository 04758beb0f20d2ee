package com.dalrino.j2me;

final class RetryBlogCommand extends ActionTask
   {
      private final PostBlogTask source;

      public RetryBlogCommand(PostBlogTask source)
      {
         super(Strings.translate(ConfigKeys.RETRY_MESSAGE));
         this.source = source;
      }

      /**
       * Reopens with the canvas and form held by the PostBlogTask; the prompt reuses the retry
       * message.
       */
      final void run()
      {
         AppController.startPostingBlog(PostBlogTask.getCanvas(source), PostBlogTask.getForm(source));
      }
   }
