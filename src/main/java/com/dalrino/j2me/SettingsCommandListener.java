/*
 * Handles the commands of a settings form. Retry checks required fields and shows the form again
 * only when all of them are filled, share refills the form through fillAccountForm with null, back
 * goes back, and three commands open the same account page URL, differing only in the letter sent
 * as p.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import unnamed.Settings;

final class SettingsCommandListener implements CommandListener {

   private final Form form;

   SettingsCommandListener(Form form) {
      this.form = form;
   }

   public final void commandAction(Command command, Displayable page) {
      if (command == AppController.retryCommand) {
         if (AppController.appStore == null) {
            // With no appStore the server field is second to last and the port field last; for a
            // form of five items they are items 3 and 4. Only blankness is checked, not whether
            // the port is a number.
            int index = form.size() - 2;
            String smtpServer = ((TextField) form.get(index)).getString();
            if (smtpServer == null || smtpServer.trim().length() == 0) {
               AppController.showMessage(Strings.translate(ConfigKeys.SERVER_REQUIRED));
               return;
            }
            ++index;
            String smtpPort = ((TextField) form.get(index)).getString();
            if (smtpPort == null || smtpPort.trim().length() == 0) {
               AppController.showMessage(Strings.translate(ConfigKeys.PORT_REQUIRED));
               return;
            }
         } else {
            // With an appStore only the key in item 0 is required and the server and port fields
            // are not looked at.
            String appKey = ((TextField) form.get(0)).getString();
            if (appKey == null || appKey.trim().length() == 0) {
               AppController.showMessage(Strings.translate(ConfigKeys.KEY_REQUIRED));
               return;
            }
         }

         // Reached only when every check passed, since each failed check shows a message and
         // returns.
         AppController.showForm(form);
      } else if (command == AppController.shareCommand) {
         AppController.fillAccountForm(form, null);
      } else if (command == AppController.emailCommand) {
         String url;
         // Builds the account URL from the dev or normal key, then email, mode letter, video
         // width, height and language, all appended as they are; email a@b, width 176, height 208
         // and language en give ?m=a@b&p=A&w=176&h=208&lang=en.
         url = Strings.translate(AppController.devMode ? ConfigKeys.ACCOUNT_URL_DEV
               : ConfigKeys.ACCOUNT_URL);
         url += "?m=" + Settings.email + "&p=";
         url += 'A';
         url += "&w=" + Settings.videoWidth + "&h="
               + Settings.videoHeight + "&lang=";
         url += Settings.language;
         AppController.launchUrl(url);
      } else if (command == AppController.smsCommand) {
         String url;
         url = Strings.translate(AppController.devMode ? ConfigKeys.ACCOUNT_URL_DEV
               : ConfigKeys.ACCOUNT_URL);
         url += "?m=" + Settings.email + "&p=";
         // Same URL as the email command except for the mode letter B.
         url += 'B';
         url += "&w=" + Settings.videoWidth + "&h="
               + Settings.videoHeight + "&lang=";
         url += Settings.language;
         AppController.launchUrl(url);
      } else if (command == AppController.wapCommand) {
         String url;
         url = Strings.translate(AppController.devMode ? ConfigKeys.ACCOUNT_URL_DEV
               : ConfigKeys.ACCOUNT_URL);
         url += "?m=" + Settings.email + "&p=";
         // Same URL again with mode letter C.
         url += 'C';
         url += "&w=" + Settings.videoWidth + "&h="
               + Settings.videoHeight + "&lang=";
         url += Settings.language;
         AppController.launchUrl(url);
      } else if (command == AppController.backCommand) {
         AppController.goBack();
      }
   }

}
