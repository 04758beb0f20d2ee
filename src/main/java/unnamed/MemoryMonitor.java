package unnamed;

/**
 * Monitors Memory Usage by comparing the current free memory with the free 
 * memory at the time of instantiating a MemoryMonitor.
 */
public final class MemoryMonitor {

  // Creates a new MemoryMonitor and records the current free memory
  public MemoryMonitor () {
    // Collecting garbage first keeps unreachable objects out of the baseline.
    System.gc();
    this.initialFree = (int)MemoryInfo.getFreeMemory();
  }
  
  // Default values
  public int initialFree = 0;
  public int currentFree = 0;
  public int usedDelta = 0;
  
  // Checks whether or not the device has enough memory to allocate byte[] 
  // objects of size given as width * height * 2.  returns false if the
  // initially free memory is smaller than width * height * 2, true otherwise.
  public final boolean hasRoomFor (int width, int height) {
    Log.debug("free1: " + this.initialFree);
    // Two bytes per pixel, e.g. 640 x 480 needs 614400. The int product can overflow for very
    // large sizes.
    Log.debug("width*height*2: " + (width * height << 1));
    
    if (this.initialFree < (width * height << 1)) {
      return false;
    }
    
    return true;
  }

  // Checks whether or not the device is running low on memory.  Returns a
  // message if more than 50% of the initially free memory has been used,
  // null otherwise.
  public final String checkUsage () {
    System.gc();
    this.currentFree = (int)MemoryInfo.getFreeMemory();
    this.usedDelta = this.initialFree - currentFree;
    
    // Integer division: with initialFree 1000, usage must exceed 500 to report.
    if (this.usedDelta > (this.initialFree / 2)) {
      return "used(" + this.usedDelta + ") > 50% free1(" + this.initialFree + 
        ")";
    }
    
    return null;
  }
}
