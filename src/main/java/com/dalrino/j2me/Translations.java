/*
 * A language-tagged table of text strings, read by key through the TextBundle methods and stored
 * as bytes. serialize writes the language, last-modified time and entry count, each as a UTF
 * string, then the key and value of every entry. fromStream reads the same sequence back, and
 * deserialize rejects a table in another language.
 */
package com.dalrino.j2me;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Log;

public class Translations implements TextBundle
{
   public String lang = null;
   private long lastModified = 0L;
   public Hashtable translations = new Hashtable();

   public Translations()
   {
   }

   public Translations(String id, long lastModified, Hashtable table)
   {
      this.lang = id;
      this.lastModified = lastModified;
      this.translations = table;
   }

   public final String getLang()
   {
      return lang;
   }

   public final String getString(String key)
   {
      // Returns null for a missing key; getLines passes that null through and otherwise splits the
      // text at newlines.
      return (String)translations.get(key);
   }

   public final String[] getLines(String key)
   {
      String msg;
      if ((msg = getString(key)) == null)
      {
         return null;
      }

      return Strings.split(msg, '\n');
   }

   public static byte[] serialize(Translations trans) throws IOException
   {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      try
      {
         // lang must be set, because writeUTF throws NullPointerException on null, which the
         // no-argument constructor leaves. Entries follow Hashtable order, which the reader does
         // not depend on.
         dos.writeUTF(trans.lang);

         dos.writeUTF(String.valueOf(trans.lastModified));
         dos.writeUTF(String.valueOf(trans.translations.size()));

         for (Enumeration e = trans.translations.keys(); e.hasMoreElements(); )
         {
            String key = (String)e.nextElement();
            String value = (String)trans.translations.get(key);

            dos.writeUTF(key);
            dos.writeUTF(value);
         }
      }
      finally
      {
         bos.close();
         dos.close();
      }

      // Closing a ByteArrayOutputStream does not discard its contents, so the bytes are still
      // available here.
      return bos.toByteArray();
   }

   public static Translations fromStream(DataInputStream dis, String key) throws IOException
   {
      String id = dis.readUTF();

      Log.debug("lang:" + id);
      long lastModified = Long.parseLong(dis.readUTF());
      Log.debug("lastModified:" + lastModified);
      // Numbers are stored as text, so malformed text makes parseLong or parseInt throw
      // NumberFormatException.
      int len = Integer.parseInt(dis.readUTF());

      Log.debug("len:" + len);
      Hashtable trans = new Hashtable(len);
      for (int i = 0; i < len; i++)
      {
         // Java evaluates arguments left to right, so each key is read before its value.
         trans.put(dis.readUTF(), dis.readUTF());
      }

      return new Translations(id, lastModified, trans);
   }

   /**
    * Reads a stored table; null when it holds another language than lang.
    */
   public static Translations deserialize(byte[] data, String lang) throws IOException
   {
      Translations trans = fromStream(new DataInputStream(new ByteArrayInputStream(data)), lang);
      return lang.equals(trans.lang) ? trans : null;
   }
}
