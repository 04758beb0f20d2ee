package com.dalrino.j2me;

import javax.microedition.lcdui.Displayable;

/**
 * Something that owns a Displayable and is notified when a screen is pushed over it or popped off it.
 */
public interface Screenable {

   public Displayable getDisplayable();

   public void notifyPushing();

   public void notifyPopping();

}
