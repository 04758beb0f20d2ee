/*
 * Reports free memory, preferring the system property com.nokia.memoryramfree over
 * Runtime.freeMemory. The first call probes the property once and caches in two static flags
 * whether it parsed. Later calls reread the property only when that probe succeeded.
 */
package unnamed;

public final class MemoryInfo {
	
	private static boolean nokiaChecked = false;
	private static boolean nokiaAvailable = false;
	
	public static long getFreeMemory() {
		if (!nokiaChecked) {
			String s = System.getProperty("com.nokia.memoryramfree");
			if (s != null && s.length()>0) {
				try {
					long l = Long.parseLong(s);
					nokiaChecked = true;
					nokiaAvailable = true;
					return l;
				} catch (Throwable t) {
					Log.record(new StringBuffer().append("try memoryramfree ex:").append(t.getMessage()).toString());
				}
			}
			nokiaChecked = true;
			nokiaAvailable = false;
		}
		
		// A value that fails to parse after a successful probe is logged, and the Runtime figure
		// is returned instead.
		if (nokiaChecked && nokiaAvailable) {
			try {
				return Long.parseLong(System.getProperty("com.nokia.memoryramfree"));
			} catch (Throwable t) {
				Log.record(new StringBuffer().append("get memoryramfree ex:").append(t.getMessage()).toString());
			}
		}
		
		return Runtime.getRuntime().freeMemory();
	}
	
	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}
}
