/*
 * Tests SnapshotManager directly in this class loader, with no MIDlet, against the in-memory
 * record stores that RmsTestSupport installs. emptyHistory() runs before each test: it installs
 * the stores again, clears SnapshotManager's private proxies and lastKey by reflection and raises
 * the Settings size caps so that they do not limit saving. Snapshots share five store slots.
 * LimitedStores replaces the store manager when a test needs storage to run full.
 */
package com.dalrino.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import unnamed.DataSink;
import unnamed.Settings;
import unnamed.Thumbnail;

/** The snapshot history in the five stores "tc_snapshots_1".."_5". */
public class SnapshotManagerTest {

	@Before
	public void emptyHistory() throws Exception {
		RmsTestSupport.install();
		// Clearing these two statics is also how a restart is simulated in
		// listIsNewestFirstAlsoAfterRestart.
		setStatic("proxies", null);
		setStatic("lastKey", Integer.valueOf(0));
		Settings.maxRmsStore = 1000000;
		Settings.maxRmsRecord = 100000;
	}

	/** Saves 1..n; a pause keeps the stores' modification times apart. */
	private static void saveSnapshots(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			SnapshotManager.saveSnapshot(snapshot());
			// Without the pause, consecutive saves could share a modification time and the
			// newest-first order could tie.
			Thread.sleep(3);
		}
	}

	private static DataSink snapshot() {
		byte[] png = RmsTestSupport.png(16, 12, 0x202020, 0xe0e0e0);
		return new DataSink(png, Image.createImage(png, 0, png.length), 16, 12);
	}

	/**
	 * Joins each Thumbnail's index with commas, e.g. "3,2,1"; an empty Vector gives "".
	 */
	private static String keys(Vector entries) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(((Thumbnail) entries.elementAt(i)).index);
		}
		return sb.toString();
	}

	@Test
	public void listIsNewestFirstAlsoAfterRestart() throws Exception {
		saveSnapshots(3);
		assertEquals("3,2,1", keys(SnapshotManager.listSnapshots()));

		setStatic("proxies", null);
		setStatic("lastKey", Integer.valueOf(0));
		// After the caches are cleared, the list is rebuilt from the stores in the same order, and
		// the next save continues at key 4 rather than starting again at 1.
		assertEquals("3,2,1", keys(SnapshotManager.listSnapshots()));
		SnapshotManager.saveSnapshot(snapshot());
		assertEquals("4,3,2,1", keys(SnapshotManager.listSnapshots()));
	}

	@Test
	public void sixthSnapshotReusesOldestSlot() throws Exception {
		saveSnapshots(6);
		// Six saves into five slots: keys 6 to 2 remain, key 1 is gone, and store 1 now carries
		// key 6, so the oldest slot was reused.
		assertEquals("6,5,4,3,2", keys(SnapshotManager.listSnapshots()));
		assertNull(SnapshotManager.getSnapshot(1));
		assertEquals(6, new SnapshotStore(1).key);
		assertNotNull(SnapshotManager.getSnapshot(6));
	}

	@Test
	public void firstSaveKeepsHelpRequestId() {
		DataSink sink = snapshot();
		SnapshotManager.saveNamedSnapshot(sink, "h42", 0);
		// The named save still counts the sink as saved (size 1) and keeps the given label and
		// limit on the entry.
		assertEquals(1, sink.size);
		Thumbnail entry = (Thumbnail) SnapshotManager.listSnapshots().elementAt(0);
		assertEquals("h42", entry.label);
		assertEquals(0, entry.limit);
	}

	@Test
	public void resultOfStoredSnapshotGoesIntoItsSlot() {
		DataSink sink = snapshot();
		SnapshotManager.saveSnapshot(sink);
		CharGridItem trb = new CharGridItem("Recognition:", "\u4e2d", "middle", null, null, 1, 1);
		SnapshotManager.saveSnapshotWithTrb(sink, trb);

		Vector entries = SnapshotManager.listSnapshots();
		assertEquals(1, entries.size());
		// The result was written into the same slot: still one entry, now enabled, and loadTrb(1)
		// reads back its translation.
		assertTrue(((Thumbnail) entries.elementAt(0)).enabled);
		assertEquals("middle", SnapshotManager.loadTrb(1).translation);
	}

	@Test
	public void fullStorageFreesTheOldestSnapshotAndKeepsEverySlot() throws Exception {
		LimitedStores stores = new LimitedStores();
		RmsTestSupport.install(stores);
		stores.limit = 0;
		SnapshotManager.saveSnapshot(snapshot());
		// With no space at all the save neither throws nor leaves an entry.
		assertEquals("", keys(SnapshotManager.listSnapshots()));

		stores.limit = Integer.MAX_VALUE;
		saveSnapshots(3);
		// Leaves only 10 free bytes. The expected "5,4,3" means the refused save had already taken
		// key 1 and the three saves hold 2, 3 and 4, so the next save frees the oldest, 2, and
		// keeps 3 and 4.
		stores.limit = stores.used() + 10;
		SnapshotManager.saveSnapshot(snapshot());
		assertEquals("5,4,3", keys(SnapshotManager.listSnapshots()));
	}

	/** In-memory stores that together hold at most limit bytes, as a phone's full storage. */
	static final class LimitedStores extends MemoryRecordStoreManager {
		/**
		 * Total byte cap across all stores; Integer.MAX_VALUE means no cap.
		 */
		int limit = Integer.MAX_VALUE;

		/**
		 * Sums the lengths of every record in every store by reading MemoryRecordStoreManager's
		 * and RecordStoreImpl's private tables.
		 */
		int used() throws Exception {
			Field stores = MemoryRecordStoreManager.class.getDeclaredField("recordStores");
			Field records = RecordStoreImpl.class.getDeclaredField("records");
			stores.setAccessible(true);
			records.setAccessible(true);
			int used = 0;
			for (Object store : ((Hashtable<?, ?>) stores.get(this)).values()) {
				for (Object record : ((Hashtable<?, ?>) records.get(store)).values()) {
					used += ((byte[]) record).length;
				}
			}
			return used;
		}

		public int getSizeAvailable(RecordStoreImpl store) {
			try {
				// Turns negative once used exceeds limit; a reflection failure becomes an
				// AssertionError because the overridden method declares no checked exception.
				return limit - used();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void setStatic(String name, Object value) throws Exception {
		// Reads and writes private statics of SnapshotManager, hence the null receiver and
		// setAccessible.
		Field f = SnapshotManager.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
