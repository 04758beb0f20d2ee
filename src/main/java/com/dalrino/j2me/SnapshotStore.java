/*
 * Persists one slot's snapshot, thumbnail and trb as records 1, 2 and 3 of a record store named
 * tc_snapshots_ plus the slot id. Each call opens the store, works on one record, then closes it
 * in finally and calls System.gc(), so no handle outlives a call. key and lastModified cache state
 * read at construction; successful saves and deletes refresh it, and only saveSnapshot changes
 * key. Save methods pass every failure on to the caller, while load methods log failures and
 * return null or 0.
 */
package com.dalrino.j2me;

import javax.microedition.rms.RecordStore;

import unnamed.Log;
import unnamed.DataSink;
import unnamed.Thumbnail;

public final class SnapshotStore {
	/**
	 * -1 means the modification time is unknown or the store was deleted. key is the held snapshot's
	 * key, 0 when there is none.
	 */
	public long lastModified = -1;
	public int key = 0;

	private int slotId;

	/**
	 * Opens the store twice, once for the time and once for the key. A failure in either is logged
	 * and leaves -1 or 0.
	 */
	public SnapshotStore(int slotId) {
		this.slotId = slotId;
		lastModified = readLastModified();
		key = readKey();
	}

	private long readLastModified() {
		String storeName = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(storeName);
			return store.getLastModified();
		} catch (Throwable e) {
			Log.record("get time: " + slotId + " ex");
			Log.error(e);
			return -1;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	/**
	 * Deleting the store removes all three records at once. If deletion fails, the failure is only
	 * logged and both cached fields keep their values.
	 */
	public void deleteSnapshot() {
		String name = "tc_snapshots_" + slotId;
		Log.info("clean snapshot " + name);
		try {
			RecordStore.deleteRecordStore(name);
			lastModified = -1;
			key = 0;
		} catch (Throwable e) {
			Log.record("cleanSnapshot ex");
			Log.error(e);
		}
	}

	public void saveSnapshot(DataSink snapshot) throws Exception {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(name);
			byte[] data;
			if (snapshot != null) {
				data = DataSink.serialize(snapshot);
			} else {
				// A null snapshot writes a zero-length record 1 and resets key to 0.
				data = "".getBytes();
			}

			// The size check runs before writing. With 500 bytes available, a 501-byte record
			// throws RmsFullException, while a 500-byte one goes on to saveRecord.
			int maximum = store.getSizeAvailable();
			if (data.length > maximum) {
				throw new RmsFullException("no enough rms available");
			}
			// A false result from saveRecord becomes a plain Exception, so callers see both a full
			// store and a rejected write as thrown errors.
			if (RmsHelper.saveRecord(store, 1, data)) {
				key = snapshot != null ? snapshot.size : 0;
				lastModified = store.getLastModified();
			} else {
				throw new Exception("save snapshot failed");
			}
		} catch (Throwable e) {
			// Every failure, checked or not, reaches the caller, and key and lastModified keep
			// their old values.
			throw rethrow(e);
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	/**
	 * Follows the same flow as saveSnapshot but writes record 2. A null thumbnail writes an empty
	 * record, which loadThumbnail later returns as null.
	 */
	public void saveThumbnail(Thumbnail snapshot) throws Exception {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(name);
			byte[] data;
			if (snapshot != null) {
				data = Thumbnail.serialize(snapshot);
			} else {
				data = "".getBytes();
			}

			int maximum = store.getSizeAvailable();
			if (data.length > maximum) {
				throw new RmsFullException("no enough rms available");
			}
			if (RmsHelper.saveRecord(store, 2, data)) {
				// key is not touched here; only record 1 feeds it.
				lastModified = store.getLastModified();
			} else {
				throw new Exception("save thumb failed");
			}
		} catch (Throwable e) {
			throw rethrow(e);
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	/**
	 * Follows the same flow again for record 3. A null trb writes an empty record, which loadTrb
	 * returns as null.
	 */
	public void saveTrb(CharGridItem trb) throws Exception {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(name);
			byte[] data;
			if (trb != null) {
				data = CharGridItem.serialize(trb);
			} else {
				data = "".getBytes();
			}

			int maximum = store.getSizeAvailable();
			if (data.length > maximum) {
				throw new RmsFullException("no enough rms available");
			}
			if (RmsHelper.saveRecord(store, 3, data)) {
				lastModified = store.getLastModified();
			} else {
				throw new Exception("save trb failed");
			}
		} catch (Throwable e) {
			throw rethrow(e);
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	private int readKey() {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {

			store = RmsHelper.openStore(name);
			// An empty store reads as key 0, the same as a fresh slot.
			if (store.getNumRecords() <= 0) {
				return 0;
			}

			byte[] data = store.getRecord(1);
			// key is rebuilt from record 1 through DataSink.sizeOf, whereas saveSnapshot sets it
			// directly from snapshot.size.
			return DataSink.sizeOf(data);
		} catch (Throwable e) {
			Log.record("failed to load snapshot");
			Log.error(e);
			return 0;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	/**
	 * Returns null for an empty store or for any failure, so callers cannot tell a missing
	 * snapshot from an unreadable one.
	 */
	public DataSink loadSnapshot() {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {

			store = RmsHelper.openStore(name);
			if (store.getNumRecords() <= 0) {
				return null;
			}

			byte[] data = store.getRecord(1);
			return DataSink.deserialize(data);
		} catch (Throwable e) {
			Log.record("failed to load snapshot");
			Log.error(e);
			return null;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	public byte[] loadSnapshotBytes() {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {

			store = RmsHelper.openStore(name);
			if (store.getNumRecords() <= 0) {
				return null;
			}

			byte[] data = store.getRecord(1);
			// Returns only what DataSink.payload extracts from record 1, not a deserialized
			// DataSink.
			return DataSink.payload(data);
		} catch (Throwable e) {
			Log.record("failed to load snapshot");
			Log.error(e);
			return null;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	public Thumbnail loadThumbnail() {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(name);
			// With fewer than two records this returns null without reading. An empty record 2, as
			// saveThumbnail(null) writes, also returns null.
			if (store.getNumRecords() < 2) {
				return null;
			}

			byte[] data = store.getRecord(2);
			if (data == null || data.length == 0) {
				return null;
			}
			return Thumbnail.deserialize(data);
		} catch (Throwable e) {
			Log.record("failed to load ssthumb");
			Log.error(e);
			return null;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	public CharGridItem loadTrb() {
		String name = "tc_snapshots_" + slotId;
		RecordStore store = null;
		try {
			store = RmsHelper.openStore(name);
			// Needs at least three records, since the trb is record 3. An empty record, as
			// saveTrb(null) writes, also yields null.
			if (store.getNumRecords() < 3) {
				return null;
			}

			byte[] data = store.getRecord(3);
			if (data == null || data.length == 0) {
				return null;
			}
			return CharGridItem.deserialize(data);
		} catch (Throwable e) {
			Log.record("failed to load trb");
			Log.error(e);
			return null;
		} finally {
			RmsHelper.closeStore(store);
			System.gc();
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable propagates unchanged.
		// Callers write throw rethrow(e) so the compiler treats the catch block as ending there.
		throw (T) thrown;
	}
}
