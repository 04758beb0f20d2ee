/*
 * Handles menu screen commands: back goes to the previous screen, log starts sending logs,
 * register shows the main menu, and any other command is ignored.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class MenuCommandListener implements CommandListener {

   public final void commandAction(Command command, Displayable page) {
      if (command == AppController.backCommand) {
         AppController.goBack();
      } else if (command == AppController.logCommand) {
         AppController.startSendingLogs();
      } else if (command == AppController.registerCommand) {
         AppController.instance.showMainMenu();
      }
   }

}
