package unnamed;

import java.util.Vector;

import com.dalrino.j2me.AppController;

/**
 * A util class to log the runtime information.
 */
public final class Log {
	/**
	 * Logs are stored here.
	 */
	public static Vector entries = new Vector(0, 1);
	/**
	 * Flag indicates the logs should be stored.
	 */
	public static boolean storeEntries = true;

	/**
	 * Logs the total memory when the class is loaded.
	 */
	static {
		// Runs after entries is initialized, since static initializers run in textual order.
		long total = MemoryInfo.getTotalMemory() / 1024;
		appendEntry("M", "total memory: " + total + "k");
	}

	/**
	 * Appends given log to the log entries, only the latest 50 logs are stored.
	 */
	private static void appendEntry(final String type, final String entry) {
		// The Vector grows by one slot per element, so capacity tracks the element count; from 50
		// on, the oldest entry is dropped before each add, keeping 50.
		if (entries.capacity() >= 50) {
			entries.removeElementAt(0);
		}
		// Stamp is seconds within a 10,000,000 ms cycle: at 12,345,678 ms an info entry reads
		// "[I-2345]...".
		entries.addElement("[" + type + "-" + ((System.currentTimeMillis() % 10000000)) / 1000 + "]" + entry);
	}

	private static void printEntry(final String type, final String entry) {
		System.out.println("[" + type + "-" + ((System.currentTimeMillis() % 10000000)) / 1000 + "]" + entry);
	}

	/**
	 * Logs debug information.
	 * 
	 * @param debugInfo
	 */
	public static void debug(final String debugInfo) {
		// Debug output is dropped entirely outside dev mode.
		if (AppController.devMode == false) {
			return;
		}
		// A null message is printed as "null" instead of being stored.
		if (storeEntries && debugInfo != null) {
			appendEntry("D", debugInfo);
		} else {
			printEntry("D", debugInfo);
		}
	}

	/**
	 * Logs information.
	 * 
	 * @param info
	 */
	public static void info(final String info) {
		if (storeEntries && info != null) {
			appendEntry("I", info);
		} else {
			printEntry("I", info);
		}
	}

	/**
	 * Logs warning.
	 * 
	 * @param warn
	 */
	public static void warn(final String warn) {
		if (storeEntries && warn != null) {
			appendEntry("W", warn);
		} else {
			printEntry("W", warn);
		}
	}

	/**
	 * Logs record.
	 * 
	 * @param record
	 */
	public static void record(final String record) {
		if (storeEntries && record != null) {
			appendEntry("R", record);
		} else {
			printEntry("R", record);
		}
	}

	/**
	 * Logs Throwable, stack trace is printed if the log is not stored.
	 * 
	 * @param error
	 */
	public static void error(final Throwable error) {
		if (storeEntries && error != null) {
			appendEntry("E", error.toString());
		} else {
			printEntry("E", error.toString());
			error.printStackTrace();
		}
	}

	/**
	 * Logs the free memory.
	 * 
	 * @param message A short message the memory info is appended to.
	 */
	public static void logMemory(final String message) {
		// Requests a collection first so the figure is closer to live usage.
		System.gc();
		long fm = MemoryInfo.getFreeMemory() / 1024;
		String entry = message + " freemem: " + fm + "k";
		if (storeEntries) {
			appendEntry("M", entry);
		} else {
			printEntry("M", entry);
		}
	}

	/**
	 * Outputs all the log entries to a String.
	 * 
	 * @return All the stored log entries.
	 */
	public static String dumpEntries() {
		// Each entry ends with a newline; no entries gives an empty string.
		StringBuffer entryString = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			Object ob = entries.elementAt(i);
			entryString.append(ob.toString() + "\n");
		}
		return entryString.toString();
	}
}
