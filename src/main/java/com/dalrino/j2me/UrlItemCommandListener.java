/*
 * For any command on its item, opens the link page URL, chosen by dev mode, with video width,
 * height and language appended as query parameters through AppController.launchUrl.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.Settings;

final class UrlItemCommandListener implements ItemCommandListener {

   public final void commandAction(Command command, Item item) {
      String url = Strings.translate(
            AppController.devMode ? ConfigKeys.LINK_URL_DEV : ConfigKeys.LINK_URL);
      url += "?w=" + Settings.videoWidth + "&h="
            + Settings.videoHeight + "&lang=" + Settings.language;
      AppController.launchUrl(url);
   }

}
