/*
 * Records the free heap right after a requested collection; the minimum and maximum stay at zero.
 */
package unnamed;

public final class MemorySnapshot {
    public int freeMemory = 0;
    public int minFreeMemory = 0;
    public int maxFreeMemory = 0;

    public MemorySnapshot() {
        System.gc();
        freeMemory = (int) MemoryInfo.getFreeMemory();
    }
}
