package unnamed;

/**
 * Receives a size and the pixels; ProgressTracker treats setSize as readiness.
 */
public abstract interface ProgressCallback
{
  public abstract boolean isReady();

  public abstract void setSize(int x, int y);

  public abstract void setPixel(int x, int y, int value);
}
