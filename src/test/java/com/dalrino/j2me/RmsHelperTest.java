package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

public class RmsHelperTest {

   /** Gives RecordStore an in-memory store manager, as the emulator would. */
   @BeforeClass
   public static void installRecordStores() {
      final MemoryRecordStoreManager manager = new MemoryRecordStoreManager();
      MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(RmsHelperTest.class.getClassLoader(),
            new Class[] { MicroEmulator.class }, new InvocationHandler() {
               public Object invoke(Object proxy, Method method, Object[] args) {
                  return method.getName().equals("getRecordStoreManager") ? manager : null;
               }
            }));
   }

   @Test
   public void cachedTableIsReadForItsLanguageOnly() {
      Hashtable table = new Hashtable();
      table.put(MessageKeys.cmdBack, "Indietro");
      RmsHelper.saveConstants(new Translations("it", 1L, table));
      assertEquals("Indietro", RmsHelper.loadConstants("it").getString(MessageKeys.cmdBack));
      assertEquals(null, RmsHelper.loadConstants("de"));
   }
}
