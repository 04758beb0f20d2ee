package com.dalrino.j2me;

import java.io.IOException;

import unnamed.Log;

/**
 * Checks the selected region count, then hands the canvas to AppController.processRecognition.
 * Every outcome ends in the finally block.
 */
final class ProcessTask implements Task {

   private final CubeCanvas canvas;

   ProcessTask(CubeCanvas canvas) {
      this.canvas = canvas;
   }

   static CubeCanvas getCanvas(ProcessTask task) {
      return task.canvas;
   }

   public final void run() {
      try {
         AppController.checkMemory();
         // Only 1 to 10 regions are accepted. Zero shows a timed message and more than 10 a plain
         // one; both return before anything is built.
         if (canvas.regions.size() <= 0) {
            AppController.showMessageWithTimeout(Strings.translate(ConfigKeys.NO_REGION_SELECTED), 0);
            return;
         } else if (canvas.regions.size() > 10) {
            AppController.showMessage(Strings.translate(ConfigKeys.TOO_MANY_REGIONS));
            return;
         }

         canvas.buildCubeGrids();
         canvas.onTranslating();
         AppController.processRecognition(canvas);
      } catch (AbortException ae) { // abort
      } catch (SecurityException se) {
         AppController.showMessage(Strings.translate(ConfigKeys.PERMISSION_DENIED));
      } catch (OutOfMemoryError oe) {
         AppController.instance.showMainMenu();
         AppController.handleException(oe);
      } catch (IOException ioe) { // connection i/o error
         Log.record("connection failure: " + ioe.getMessage());
         // On an I/O failure this task is wrapped in a LabeledCommand, which is then started.
         new LabeledCommand(this).start();
      } catch (Throwable t) { // other uncaught exceptions
         AppController.handleException(t);
      } finally {
         // This also runs on the early returns, so the canvas is refreshed and the keyboard
         // unlocked on every path.
         canvas.refresh();
         AppController.unlockKeyboard();
      }
   }
}
