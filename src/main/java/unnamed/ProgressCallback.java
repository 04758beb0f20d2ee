package unnamed;

/**
 * Receives a size and a region; ProgressTracker treats setSize as readiness.
 */
public abstract interface ProgressCallback
{
  public abstract boolean isReady();

  public abstract void setSize(int x, int y);

  public abstract void setRegion(int x, int y, int maxY);
}
