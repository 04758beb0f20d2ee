/*
 * Routes commands on the result detail form: back goes to the previous screen, close returns to
 * the main menu and blog opens the blog form. Any other command is ignored.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class DetailCommandListener implements CommandListener {
    
    /**
     * The action argument is accepted but not kept.
     */
    DetailCommandListener(SaveDetailAction saveDetailAction) {
        super();
        
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == AppController.backCommand) {
            AppController.goBack();
        } else if (command == AppController.closeCommand) {
            AppController.instance.showMainMenu();
        } else if (command == AppController.blogCommand) {
            AppController.showBlogForm();
        }
    }
}
