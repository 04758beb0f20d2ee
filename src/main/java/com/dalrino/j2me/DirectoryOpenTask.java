/*
 * Runnable that acts on one chosen browser entry: a path ending in "/" or equal to ".." changes
 * the list's directory, and any other path is imported as an image from the current directory.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.List;

final class DirectoryOpenTask implements Runnable {

   private final String path;
   private final List list;

   DirectoryOpenTask(BrowserCommandListener listener, String path, List list) {
      this.path = path;
      this.list = list;
   }

   public final void run() {
      if (path.endsWith("/") || path.equals("..")) {
         FileBrowser.changeDirectory(list, path);
      } else {
         FileBrowser.importImage(FileBrowser.getCurrentDir(), path);
      }
   }
}
