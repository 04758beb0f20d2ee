/*
 * Handles the commands of a posting form: back returns to the previous screen, close shows the
 * main menu, and send checks two text fields before handing the form and the camera screen to
 * AppController.startPostingBlog.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class FormCommandListener implements CommandListener {

   private final Form form;

   FormCommandListener(Form form) {
      this.form = form;
   }

   public final void commandAction(Command command, Displayable action) {
      if (command == AppController.backCommand) {
         AppController.goBack();
      } else if (command == AppController.closeCommand) {
         AppController.instance.showMainMenu();
      } else if (command == AppController.sendCommand) {
         // Fields are read by position, so item 1 must be a TextField holding the email and item 2
         // the text; a null, empty or whitespace-only value shows a message and returns before
         // anything is posted.
         String userEmail = ((TextField) form.get(1)).getString();
         if (userEmail == null || userEmail.trim().length() == 0) {
            AppController.showMessage(Strings.translate(ConfigKeys.EMAIL_REQUIRED));
            return;
         }
         String textContent = ((TextField) form.get(2)).getString();
         if (textContent == null || textContent.trim().length() == 0) {
            AppController.showMessage(Strings.translate(ConfigKeys.TEXT_REQUIRED));
            return;
         }
         CubeCanvas screen = AppController.findCameraScreen();
         AppController.startPostingBlog(screen, form);
      }
   }

}
