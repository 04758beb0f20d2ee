/*
 * Wraps the MIDP record store for the app's persistent data. Device settings and cached
 * translations each live as one record in their own named store. Each public load or save opens
 * its store, closes it in a finally block and asks for garbage collection, so no handle outlives
 * the call. Two probes measure what the record store accepts by writing throwaway test stores and
 * deleting them afterwards. createProxyList builds the ordered slot list that SnapshotManager
 * uses.
 */
package com.dalrino.j2me;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import unnamed.Log;
import unnamed.MemoryInfo;
import unnamed.Settings;

public class RmsHelper {

	public boolean hasMobileParams;
	
	public int maxRecordCount;
	
	public Vector proxyList;
	
	/**
	 * FileBrowser.openSnapshot rejects an image whose width times height exceeds this times
	 * MAX_CAPTURE_HEIGHT (76800 pixels); only the product is compared, so 240x320 also passes.
	 */
	public static final int MAX_CAPTURE_WIDTH = 320;

    public static final int MAX_CAPTURE_HEIGHT = 240;
    
    /**
     * Cap for findMaxStoreSize: a larger reported size is cut to this, and the filling loop stops
     * once it is reached.
     */
    private static final int SIZE_2M = 2097152; // 2 * 1024 * 1024
    
    /**
     * Step for the store and record probes, and the heap reserve findMaxRecordSize keeps free.
     */
    private static final int SIZE_50K = 51200; // 50 * 1024
	
    // store holding the mobile params
    private static final String RMS_NAME_INITIAL = "tc_mobile_params";
    // store holding the cached constants
    private static final String RMS_NAME_CONSTANTS = "tc_constants";
    
    private static final int RMS_KEY_INITIAL = 1;
    
    static final int RMS_MAX_PROXY_NUM = 5;
    
	public RmsHelper() {
	}
	
	public RmsHelper(boolean hasParams, int maxRecordCount, Vector proxyList) {
		this.hasMobileParams = hasParams;
		this.maxRecordCount = maxRecordCount;
		this.proxyList = proxyList;
	}
	
	/**
	 * Creates the store if missing; any failure is logged and gives null, which the load, write
	 * and close helpers treat as a no-op.
	 */
	private static RecordStore openRecordStore(String name) {
		try {
			return RecordStore.openRecordStore(name, true);
		} catch (Throwable t) {
			Log.record("can't find record<" + name +  "> from RMS: " + t.getMessage());
		}
		return null;
	}
	
	private static void closeRecordStore(RecordStore store) {
		if (store == null) return;
		try {
			store.closeRecordStore();
		} catch (Throwable t) {
			// ignore this error
		}
	}
	
	private static byte[] loadRecord(RecordStore store, int key) {
		if (store == null) return null;
		
		byte[] data = null;
		try {
			Log.info("load record " + store.getName() + " <" + 1 + ">");
			data = store.getRecord(1);
		} catch (Throwable t) {
			Log.record("can't load record from RMS: " + t.getMessage());
		}
		return data;
	}
	
	/**
	 * Adds a record when the store holds fewer than key records, otherwise overwrites record key:
	 * with key 1 an empty store gets its first record and later calls overwrite record 1. Returns
	 * false for a null store or any thrown error.
	 */
	private static boolean writeRecord(RecordStore store, int key, byte[] data) {
		if (store == null) return false;
		
		try {
			int recordNum = store.getNumRecords();
			if (recordNum < key) {
				int realKey = store.addRecord(data, 0, data.length);
				Log.info("add record " + store.getName() + " <" + realKey + ">"
						+ "<" + data.length + ">");
			} else {
				Log.info("set record " + store.getName() + " <" + key + ">"
						+ "<" + data.length + ">");
				store.setRecord(key, data, 0, data.length);
			}
			return true;
		} catch (Throwable t) {
			Log.record("can't save record into RMS: " + t.getMessage());
		}
		return false;
	}
	/**
	 * Returns true only if a record exists, deserializes and leaves a non-empty Settings.imei; the
	 * store is still closed on the early returns.
	 */
	public static boolean loadMobileParams() {
		RecordStore store = openRecordStore(RMS_NAME_INITIAL);
		try {
			byte[] data = loadRecord(store, RMS_KEY_INITIAL);
			if (data == null) return false;
			// deserialize properties
			Settings.deserialize(data);
			if (Settings.imei == null || Settings.imei.length() == 0) return false;
		} catch (Throwable t) {
			Log.error(t);
			return false;
        } finally {
        	closeRecordStore(store);
            System.gc();
        }
		return true;
	}
	
	public static boolean saveMobileParams() {
		RecordStore store = openRecordStore(RMS_NAME_INITIAL);
		try {
			byte[] data = Settings.serialize();
			return writeRecord(store, RMS_KEY_INITIAL, data);
        } catch (Throwable t) {
            Log.error(t);
        } finally {
        	closeRecordStore(store);
            System.gc();
        }
		return false;
	}
	
	static RecordStore openStore(String name) {
		return openRecordStore(name);
	}
	
	static void closeStore(RecordStore store) {
		closeRecordStore(store);
	}
	
	static boolean saveRecord(RecordStore store, int key, byte[] data) {
		return writeRecord(store, key, data);
	}
	
	/**
	 * Null when nothing is cached or deserializing throws; language is passed through to
	 * Translations.deserialize.
	 */
	public static Translations loadConstants(String language) {
		RecordStore store = openRecordStore(RMS_NAME_CONSTANTS);
		try {
			byte[] data = loadRecord(store, RMS_KEY_INITIAL);
			if (data == null) return null;
			
			return Translations.deserialize(data, language);
		} catch (Throwable t) {
			Log.error(t);
		} finally {
			closeRecordStore(store);
            System.gc();
        }
		
		return null;
	}
	
	public static void saveConstants(Translations bundle) {
		RecordStore store = openRecordStore(RMS_NAME_CONSTANTS);
		try {
			byte[] data = Translations.serialize(bundle);
			writeRecord(store, RMS_KEY_INITIAL, data);
		} catch (Throwable t) {
			Log.error(t);
        } finally {
        	closeRecordStore(store);
            System.gc();
        }
	}
	
	/**
	 * Adds one 10-byte record so the store exists, then trusts a positive getSizeAvailable, capped
	 * at SIZE_2M. The test store is deleted in finally, even after the early return.
	 */
	public static int findMaxStoreSize() {
		Log.info("begin findMaxStoreSize");
		String testName = "tc_test1";
		byte[] testData = new byte[10];
		RecordStore store = null;
		try {
			try {
				RecordStore.deleteRecordStore(testName);
			} catch(Throwable ignore) {}
			store = RecordStore.openRecordStore(testName, true);
			int storeSize = 0;
			try {
	        	store.addRecord(testData, 0, testData.length);
	        	storeSize = store.getSizeAvailable();
	        	if (storeSize > 0) {
					Log.info("max store " + (storeSize / 1024) + "k");
		        	if (storeSize > SIZE_2M) {
		        		storeSize = SIZE_2M;
		        		Log.info("thrink store size to " + (storeSize / 1024) + "k");
		        	}
		        	return storeSize;
	        	}
	        } catch(Throwable t) {
	        	Log.error(t);
	        }
	        // fill the store in 50k steps until it is full or 2M is reached
	        int total = 0;
	        byte[] data = new byte[SIZE_50K];
	        try {
	        	do {
	        		store.addRecord(data, 0, data.length);
	        		// Only added records count: if the seventh add throws
	        		// RecordStoreFullException, total is 6 * 51200 = 307200. A store that never
	        		// fills stops after 41 adds at 2099200.
	        		total += SIZE_50K;
	        	} while (total < SIZE_2M);
	        } catch (RecordStoreFullException e) {
	        	Log.info("rms is full now");
	        } catch (Throwable t) {
	        }
	        Log.info("max store " + (total / 1024) + "k");
	        return total;
	        
        } catch (Throwable t) {
        	Log.record("test max store error");
        	Log.error(t);
        	return 0;
        } finally {
        	if (store != null) {
        		try {
        			store.closeRecordStore();
        		} catch (Throwable t) {
        			// ignore this exception
        		}
        	}
        	try {
        		RecordStore.deleteRecordStore(testName);
	    	} catch(Throwable ignore) {}
	    	System.gc();
        }
	}
	
	/**
	 * Starts from the smaller of maxSize and free heap minus 50k, shrinks the buffer until it can
	 * be allocated, then tries ever shorter records until the store accepts one. Returns 0 when
	 * nothing fits.
	 */
	public static int findMaxRecordSize(int maxSize) {
		Log.info("begin findMaxRecordSize");
		String testName = "tc_test2";
		byte[] data = null;
		RecordStore store = null;
		// Under 50k of free heap this is negative, so the allocation throws and, being below
		// SIZE_50K, the method returns 0.
		int minAvail = (int) MemoryInfo.getFreeMemory() - SIZE_50K;
		int initSize = maxSize > minAvail ? minAvail : maxSize;
		Log.info("avai=" + (minAvail / 1024) + "k init=" + (initSize / 1024) + "k");
		
		try {
			int size = initSize;
			while (data == null) {
				try {
					// test max memory size
					data = new byte[size];
				} catch (Throwable t) {
					Log.error(t);
					data = null;
					System.gc();
					if (size >= SIZE_50K) {
						// Two thirds each time: 307200 becomes 204800, then 136533.
						size = (size << 1) / 3;
						Log.debug("try cut record size to " + (size / 1024) + "k");
						continue;
					}
					Log.record("failed to test max record, no enough memory");
					return 0;
				}
			}
			try {
				RecordStore.deleteRecordStore(testName);
			} catch (Throwable t) {
				// it's ok
			}
			store = RecordStore.openRecordStore(testName, true);

			int offset = 0;
			while (true) {
				try {
					Log.debug("try record " + ((data.length - offset) / 1024) + "k");
					// One buffer serves every try, since only its first data.length - offset bytes
					// are written.
					store.addRecord(data, 0, data.length - offset);
					Log.debug("max record " + ((data.length - offset) / 1024) + "k");
					return data.length - offset;
				} catch (RecordStoreFullException t) {
					Log.debug("not enough for a " + ((data.length - offset) / 1024) + "k record");
					offset += SIZE_50K;
				} catch (OutOfMemoryError t) {
					Log.error(t);
					System.gc();
					offset += SIZE_50K;
				} catch (Throwable t) {
					Log.error(t);
					return 0;
				}
				// A 136533-byte buffer tries 136533, 85333 and 34133 bytes; then offset 153600
				// passes the length and 0 is returned.
				if (offset >= data.length) {
					// ok, max size is 0
					return 0;
				}
			}
			
		} catch (Throwable t) {
        	Log.record("test max record error");
        	Log.error(t);
        	return 0;
        } finally {
        	if (store != null) {
        		try {
        			store.closeRecordStore();
        		} catch (Throwable t) {
        			// ignore this exception
        		}
        	}
        	try {
        		RecordStore.deleteRecordStore(testName);
	    	} catch(Throwable ignore) {}
	    	System.gc();
        }
	}
	
	/**
	 * Slots with lastModified -1 come first in slot order, then the rest by ascending
	 * lastModified. For values 30, -1, 10, 20, -1 in slots 1 to 5 the order is 2, 5, 3, 4, 1.
	 */
	public static Vector createProxyList() {
		// put unused proxy at head
		Vector proxyList = new Vector();
		Vector temp = new Vector();
		for (int i = 0; i < RMS_MAX_PROXY_NUM; i++) {
			SnapshotStore proxy = new SnapshotStore(i + 1);
			if (proxy.lastModified == -1) {
				proxyList.addElement(proxy);
				continue;
			}
			// insert temp in ascending order, so the recent used is the last
			int j = 0;
			for (; j < temp.size(); j++) {
				SnapshotStore old = (SnapshotStore) temp.elementAt(j);
				// Stops at the first strictly larger timestamp, so equal timestamps keep slot
				// order.
				if (proxy.lastModified < old.lastModified) break;
			}
			if (j == temp.size()) temp.addElement(proxy);
			else temp.insertElementAt(proxy, j);
		}
		for (int i = 0; i < temp.size(); i++) {
			proxyList.addElement(temp.elementAt(i));
		}
		return proxyList;
	}
}
