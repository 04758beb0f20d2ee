/*
 * Runs AppController.processVoiceInput for one page and page name, turning each kind of failure
 * into a UI response: an abort is silent, a security failure shows a permission message, running
 * out of memory returns to the main menu and reports the error, and other throwables are reported.
 * The keyboard is unlocked in finally whatever the outcome.
 */
package com.dalrino.j2me;

import java.io.IOException;
import unnamed.Log;

final class OpenPageTask implements Task {

   private final InputForm page;
   private final String pageName;

   OpenPageTask(InputForm page, String pageName) {
      this.page = page;
      this.pageName = pageName;
   }

   public final void run() {
      try {
         AppController.processVoiceInput(page, pageName);
      } catch (AbortException ae) { // abort
      } catch (SecurityException se) {
         AppController.showMessage(Strings.translate(ConfigKeys.PERMISSION_DENIED));
      } catch (OutOfMemoryError oe) {
         AppController.instance.showMainMenu();
         AppController.handleException(oe);
      } catch (IOException ioe) { // connection i/o error
         Log.record("connection failure: " + ioe.getMessage());
         // On an I/O failure this task is wrapped in a LabeledAction, which is then started.
         new LabeledAction(this).start();
      } catch (Throwable t) { // other uncaught exceptions
         AppController.handleException(t);
      } finally {
         AppController.unlockKeyboard();
      }
   }

   /**
    * Static accessors let other classes in the package read back the page and its name.
    */
   static InputForm getPage(OpenPageTask task) {
      return task.page;
   }

   static String getPageName(OpenPageTask task) {
      return task.pageName;
   }
}
