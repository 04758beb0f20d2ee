/*
 * Keeps one snapshot in an RMS record store named tc_snapshots_ followed by its id, using fixed
 * record ids: 1 holds the serialized DataSink, 2 a Thumbnail and 3 a Logger. The public
 * lastModified and size fields cache the store's modification time and the sink's size; the
 * constructor reads both, and saves and clean update them. Every method opens the store through
 * ParamStore, closes it in finally and then calls System.gc. Loads log errors and return null, 0
 * or -1, while saves throw.
 */
package com.dalrino.j2me;

import javax.microedition.rms.RecordStore;

public final class SnapshotStore2 {

   /**
    * -1 when the store could not be read or after clean; size is 0 when record 1 is absent,
    * unreadable or was saved from a null sink.
    */
   public long lastModified;
   public int size;

   private int snapshotId;

   public SnapshotStore2(int snapshotId) {
      // Defaults are set before the reads, and each read returns its own fallback of -1 or 0 when
      // it fails.
      lastModified = -1;
      size = 0;

      this.snapshotId = snapshotId;
      lastModified = readLastModified();
      size = readSize();
   }

   /**
    * Returns the store's modification time as reported by RMS, or -1 if opening or reading throws.
    */
   private long readLastModified() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshot = null;
      try {
         snapshot = ParamStore.open(recordStoreName);
         return snapshot.getLastModified();
      } catch (Throwable t) {
         Log.error("get time: " + snapshotId + " ex");
         Log.error(t);
         return -1;
      } finally {
         ParamStore.close(snapshot);
         System.gc();
      }
   }

   /**
    * Deleting the whole store drops records 1, 2 and 3 together; the cached fields are reset only
    * when the delete succeeds, and a failure is logged rather than thrown.
    */
   public void clean() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      Log.info("clean snapshot " + recordStoreName);
      try {
         RecordStore.deleteRecordStore(recordStoreName);
         lastModified = -1;
         size = 0;
      } catch (Throwable t) {
         Log.error("cleanSnapshot ex");
         Log.error(t);
      }
   }

   /**
    * Writes the serialized sink to record 1, or an empty array when sink is null, and refreshes
    * the cached size and time only after a successful write.
    */
   public void saveState(DataSink sink) throws Exception {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshot = null;
      try {
         snapshot = ParamStore.open(recordStoreName);

         byte[] data = null;
         if (sink != null) {
            data = DataSink.serialize(sink);
         } else {
            data = "".getBytes();
         }

         int recordStoreRemains = snapshot.getSizeAvailable();
         // Space is checked before writing: 5000 bytes of data against 4096 available throws
         // StorageException and nothing is written.
         if (data.length > recordStoreRemains) {
            throw new StorageException("no enough rms available");
         }

         // A false result from ParamStore.write becomes a plain Exception, so callers can tell a
         // write failure from lack of space.
         if (!ParamStore.write(snapshot, 1, data)) {
            throw new Exception("save snapshot failed");
         }
         this.size = sink != null ? sink.size : 0;
         this.lastModified = snapshot.getLastModified();
      } finally {
         ParamStore.close(snapshot);
         System.gc();
      }
   }

   /**
    * Same steps as saveState for record 2 with a Thumbnail; size is left unchanged and a null
    * thumbnail stores an empty record.
    */
   public void saveThumb(Thumbnail snapshot) throws Exception {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshotStore = null;
      try {
         snapshotStore = ParamStore.open(recordStoreName);

         byte[] data = null;
         if (snapshot != null) {
            data = Thumbnail.serialize(snapshot);
         } else {
            data = "".getBytes();
         }

         int recordStoreRemains = snapshotStore.getSizeAvailable();
         if (data.length > recordStoreRemains) {
            throw new StorageException("no enough rms available");
         }

         if (!ParamStore.write(snapshotStore, 2, data)) {
            throw new Exception("save thumb failed");
         }
         this.lastModified = snapshotStore.getLastModified();
      } finally {
         ParamStore.close(snapshotStore);
         System.gc();
      }
   }

   /**
    * Same steps as saveThumb for record 3 with a Logger.
    */
   public void saveTrb(Logger trb) throws Exception {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshotStore = null;
      try {
         snapshotStore = ParamStore.open(recordStoreName);

         byte[] data = null;
         if (trb != null) {
            data = Logger.serialize(trb);
         } else {
            data = "".getBytes();
         }

         int recordStoreRemains = snapshotStore.getSizeAvailable();
         if (data.length > recordStoreRemains) {
            throw new StorageException("no enough rms available");
         }

         if (!ParamStore.write(snapshotStore, 3, data)) {
            throw new Exception("save trb failed");
         }
         this.lastModified = snapshotStore.getLastModified();
      } finally {
         ParamStore.close(snapshotStore);
         System.gc();
      }
   }

   /**
    * Returns DataSink.sizeOf applied to record 1's bytes, 0 when the store holds no records, and 0
    * on any error.
    */
   private int readSize() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshot = null;
      try {
         snapshot = ParamStore.open(recordStoreName);

         if (snapshot.getNumRecords() <= 0) {
            return 0;
         }

         byte[] recordData = snapshot.getRecord(1);
         return DataSink.sizeOf(recordData);
      } catch (Throwable t) {
         Log.error("failed to load snapshot");
         Log.error(t);
         return 0;
      } finally {
         ParamStore.close(snapshot);
         System.gc();
      }
   }

   /**
    * Rebuilds the DataSink from record 1; returns null both for an empty store and on any error,
    * so callers cannot tell the two apart.
    */
   public DataSink loadState() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshot = null;
      try {
         snapshot = ParamStore.open(recordStoreName);

         if (snapshot.getNumRecords() <= 0) {
            return null;
         }

         byte[] recordData = snapshot.getRecord(1);
         return DataSink.deserialize(recordData);
      } catch (Throwable t) {
         Log.error("failed to load snapshot");
         Log.error(t);
         return null;
      } finally {
         ParamStore.close(snapshot);
         System.gc();
      }
   }

   /**
    * Returns DataSink.payload of record 1's bytes rather than a rebuilt object; null for an empty
    * store or on error.
    */
   public byte[] loadBytes() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshot = null;
      try {
         snapshot = ParamStore.open(recordStoreName);

         if (snapshot.getNumRecords() <= 0) {
            return null;
         }

         byte[] recordData = snapshot.getRecord(1);
         return DataSink.payload(recordData);
      } catch (Throwable t) {
         Log.error("failed to load snapshot");
         Log.error(t);
         return null;
      } finally {
         ParamStore.close(snapshot);
         System.gc();
      }
   }

   public Thumbnail loadThumb() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshotStore = null;
      try {
         snapshotStore = ParamStore.open(recordStoreName);

         // A thumbnail needs at least two records, and an empty record 2, as written for a null
         // thumbnail, also yields null.
         if (snapshotStore.getNumRecords() < 2) {
            return null;
         }

         byte[] recordData = snapshotStore.getRecord(2);
         if (recordData == null || recordData.length == 0) {
            return null;
         }

         return Thumbnail.deserialize(recordData);
      } catch (Throwable t) {
         Log.error("failed to load ssthumb");
         Log.error(t);
         return null;
      } finally {
         ParamStore.close(snapshotStore);
         System.gc();
      }
   }

   public Logger loadTrb() {
      String recordStoreName = "tc_snapshots_" + snapshotId;
      RecordStore snapshotStore = null;
      try {
         snapshotStore = ParamStore.open(recordStoreName);

         // Same count and empty-record checks as loadThumb, applied to record 3.
         if (snapshotStore.getNumRecords() < 3) {
            return null;
         }

         byte[] recordData = snapshotStore.getRecord(3);
         if (recordData == null || recordData.length == 0) {
            return null;
         }

         return Logger.deserialize(recordData);
      } catch (Throwable t) {
         Log.error("failed to load trb");
         Log.error(t);
         return null;
      } finally {
         ParamStore.close(snapshotStore);
         System.gc();
      }
   }
}
