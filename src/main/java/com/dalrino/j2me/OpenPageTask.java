package com.dalrino.j2me;

import java.io.IOException;

final class OpenPageTask implements Task {

   private final InputForm page;
   private final String pageName;

   OpenPageTask(InputForm page, String pageName) {
      this.page = page;
      this.pageName = pageName;
   }

   /**
    * Same exception handling as ProcessTask, except that the finally block only unlocks the
    * keyboard.
    */
   public final void run() {
      try {
         AppController.processVoiceSearch(page, pageName);
      } catch (AbortException ae) { // abort
      } catch (SecurityException se) {
         AppController.showMessage(Strings.translate(ConfigKeys.PERMISSION_DENIED));
      } catch (OutOfMemoryError oe) {
         AppController.instance.showMainMenu();
         AppController.handleException(oe);
      } catch (IOException ioe) { // connection i/o error
         Log.error("connection failure: " + ioe.getMessage());
         // On an I/O failure this task is wrapped in a LabeledAction, which is then run.
         new LabeledAction(this).run();
      } catch (Throwable t) { // other uncaught exceptions
         AppController.handleException(t);
      } finally {
         AppController.unlockKeyboard();
      }
   }
}
