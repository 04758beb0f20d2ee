/*
 * Answers every command on its screen, whichever one fired, by calling AppController.goBack.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackCommandListener implements CommandListener {

   public final void commandAction(Command command, Displayable page) {
      AppController.goBack();
   }

}
