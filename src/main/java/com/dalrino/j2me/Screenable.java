package com.dalrino.j2me;

import javax.microedition.lcdui.Displayable;

/**
 * Something that owns a Displayable and can show or dismiss it.
 */
public interface Screenable {

   public Displayable getDisplayable();

   public void show();

   public void dismiss();

}
