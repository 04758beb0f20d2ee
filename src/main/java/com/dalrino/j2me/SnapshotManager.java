/*
 * Keeps snapshot records in a fixed set of RMS slots, each a SnapshotStore, held in the shared
 * proxies vector that RmsHelper.createProxyList builds on first use. A save either rewrites the
 * thumbnail and TRB of the slot holding the record's key, or takes the slot at the head of the
 * vector, gives it the next key and moves it to the end. The head is thus the next slot reused.
 * Lookups scan the vector for a matching key.
 */
package com.dalrino.j2me;

import java.util.Vector;

import unnamed.Log;
import unnamed.DataSink;
import unnamed.Settings;
import unnamed.Thumbnail;

/**
 * Manages snapshot records kept in a fixed set of RMS slots.
 */
public final class SnapshotManager {
	/**
	 * Highest key handed out; seeded from the slots on first use and wrapped to 0 at 0xFFFF, so
	 * new keys run 1 to 0xFFFF.
	 */
	private static int lastKey = 0;
	
	/**
	 * proxies in use order, the least recently used first
	 */
	private static Vector proxies = null;
	
	/**
	 * save snapshot record permanently into RMS, and assign key for it
	 * @param record
	 */
	public static void saveSnapshot(DataSink record) {
		SnapshotManager.storeSnapshot(record, null, null, -1);
	}
	
	/**
	 * Passes mode 0, so updating an existing key rewrites only the thumbnail.
	 */
	public static void saveNamedSnapshot(DataSink record, String name, int identifier) {
		SnapshotManager.storeSnapshot(record, null, name, 0);
	}
	
	/**
	 * save snapshot together with its TRB
	 */
	public static void saveSnapshotWithTrb(DataSink record, CharGridItem trb) {
		SnapshotManager.storeSnapshot(record, trb, null, -1);
	}
	
	/**
	 * record.size carries the key: a positive value takes the update path, anything else a first
	 * save. On update, a null trb or mode 0 or 2 rewrites only the thumbnail and clears processed;
	 * otherwise the TRB is stored too.
	 */
	public static void storeSnapshot(DataSink record, CharGridItem trb, String name, int mode) {
		Log.info("snapshot key: " + record.size);

		if (proxies == null) {
			proxies = RmsHelper.createProxyList();
			updateLastKey(proxies);
		}
		
		if (record.size > 0) {
			// record already has a key, only update its thumbnail and TRB
			for (int i = 0; i < proxies.size(); i++) {
				SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
				if (proxy.key == record.size) {
					try {
						if (trb == null || mode == 0 || mode == 2) {
							record.processed = false;
							proxy.saveThumbnail(Thumbnail.fromRecord(record, name, mode));
						} else {
							record.processed = true;
							proxy.saveThumbnail(Thumbnail.fromRecord(record, name, mode));
							proxy.saveTrb(trb);
						}
					} catch (Throwable t) {
						Log.error(t);
						// try to cleanup this bad rms
						proxy.deleteSnapshot();
					}
					return;
				}
			}
			Log.record("no proxy4: " + record.size);
			return;
		}
		
		// first time save, reserve a slot for current proxy
		final int dataLen = record.imageBytes.length;
		// Allows 20% overhead: a 1048576-byte store and 200000-byte image give 1048576 / 240000 =
		// 4.
		int maxPossibleNum = (int) (Settings.maxRmsStore / (dataLen * 1.2));
		Log.info("possible snapshot num: " + maxPossibleNum);
		if ((Settings.maxRmsRecord > 0 && dataLen > Settings.maxRmsRecord)
				|| proxies.size() == 0 || maxPossibleNum == 0) {
			// this record is too big
			Log.record("no enough rms space to save");
			return;
		}
		// With room for 4 of 5 slots, one head slot with key 0 is dropped.
		if (proxies.size() > maxPossibleNum && maxPossibleNum < RmsHelper.RMS_MAX_PROXY_NUM) {
			// drop unused proxies at the head
			for (int i = 0; i < RmsHelper.RMS_MAX_PROXY_NUM - maxPossibleNum; i++) {
				try {
					SnapshotStore proxy = (SnapshotStore) proxies.elementAt(0);
					if (proxy.key == 0) {
						proxies.removeElementAt(0);
					}
				} catch (Throwable t) {
					// this error is reported but not critical
					Log.error(t);
				}
			}
		}
		
		// The head is the unused or least recently used slot, so it is the one overwritten.
		SnapshotStore proxy = (SnapshotStore) proxies.elementAt(0);
		
		// round key if needed
		if (lastKey >= 0xFFFF) lastKey = 0;
		Log.debug("save: " + (lastKey + 1));
		record.size = lastKey + 1;
		
		try {
			proxy.saveSnapshot(record);
			proxy.saveThumbnail(Thumbnail.fromRecord(record, name, mode));
			proxy.saveTrb(trb);
		} catch (RmsFullException t) {
			// try to free one proxy for this snapshot
			proxy = findFreeProxy();
			// On a full store the oldest slot holding a key is emptied and the save retried there.
			if (proxy != null) {
				try {
					proxy.deleteSnapshot();
					proxy.saveSnapshot(record);
					proxy.saveThumbnail(Thumbnail.fromRecord(record, name, mode));
					proxy.saveTrb(trb);
				} catch (Throwable t2) {
					Log.error(t2);
					proxy.deleteSnapshot();
				}
			}
		} catch (Throwable t) {
			Log.error(t);
			proxy.deleteSnapshot();
		}
		
		// try best to increase the key
		lastKey++;
		// lastKey advances even after a failed save; the used slot moves to the end as most
		// recently used.
		if (proxy != null) {
			proxies.removeElement(proxy);
			proxies.addElement(proxy);
		}
	}
	
	/**
	 * Given the vector order, the first positive key is the least recently used occupied slot.
	 */
	private static SnapshotStore findFreeProxy() {
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			if (proxy.key > 0) {
				Log.debug("find snapshot: " + proxy.key);
				return proxy;
			}
		}
		return null;
	}
	
	private static void updateLastKey(Vector proxies) {
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			if (proxy.key > lastKey) lastKey = proxy.key;
		}
	}
	
	public static DataSink getSnapshot(int key) {
		if (proxies == null) {
			proxies = RmsHelper.createProxyList();
			updateLastKey(proxies);
		}
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			if (proxy.key == key) {
				return proxy.loadSnapshot();
			}
		}
		return null;
	}
	
	/**
	 * Inserting at index 0 reverses the vector, so the most recently used thumbnail comes first.
	 */
	public static Vector listSnapshots() {
		if (proxies == null) {
			proxies = RmsHelper.createProxyList();
			updateLastKey(proxies);
		}
		Vector thumbs = new Vector();
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			if (proxy.lastModified != -1) {
				Thumbnail thumb = proxy.loadThumbnail();
				if (thumb != null) thumbs.insertElementAt(thumb, 0);
			}
		}
		return thumbs;
	}
	
	public static SnapshotStore getProxy(int key) {
		Log.record("get proxy key: " + key);
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			Log.record("proxy[" + i + "]: " + proxy.key);
			if (proxy.key == key) {
				return proxy;
			}
		}
		return null;
	}
	
	public static CharGridItem loadTrb(int key) {
		Log.record("load trb key: " + key);
		for (int i = 0; i < proxies.size(); i++) {
			SnapshotStore proxy = (SnapshotStore) proxies.elementAt(i);
			
			Log.record("proxy[" + i + "]: " + proxy.key);
			if (proxy.key == key) {
				return proxy.loadTrb();
			}
		}
		return null;
	}
}
