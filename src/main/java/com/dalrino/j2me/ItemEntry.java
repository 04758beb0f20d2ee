/*
 * Holder pairing a name and an LCDUI Item with an array of option strings; all three fields are
 * public and can be reassigned.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Item;

public final class ItemEntry {

   public String name;
   public Item item;
   public String[] options;

   public ItemEntry(String name, Item item, String[] options) {
      this.name = name;
      this.item = item;
      this.options = options;
   }

}
