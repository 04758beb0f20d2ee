package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandDispatcher implements CommandListener
   {
      private final ConfirmAlert command;

      CommandDispatcher(ConfirmAlert command)
      {
         this.command = command;
      }

      public final void commandAction(Command cmd, Displayable d)
      {
         // The command runs only when the label matches the Send command's, which a table loaded
         // by "sync" leaves as it was. Any other command restores the current delegate's screen and
         // then cancels the task.
         if (cmd.getLabel().equals(AppController.sendCommand.getLabel()))
         {
            command.onConfirm();
         }
         else
         {
            AppController.getDisplay(AppController.instance).setCurrent(AppController.getCurrentDelegate(AppController.instance).getDisplayable());
            command.onCancel();
         }
      }
   }
