/*
 * Checked exception with a message, thrown by SnapshotStore2 when data exceeds free record store
 * space.
 */
package com.dalrino.j2me;

public class StorageException extends Exception {

   public StorageException(String message) {
      super(message);
   }

}
