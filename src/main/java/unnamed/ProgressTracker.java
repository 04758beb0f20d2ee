/*
 * Records the size given to setSize and raises the ready flag. Pixel values are discarded, and
 * isReady returns true even before any size arrives.
 */
package unnamed;

public final class ProgressTracker
  implements ProgressCallback
{
  public boolean ready = false;

  public int width = 0;

  public int height = 0;

  public final void setPixel(int x, int y, int value)
  {
  }

  public final boolean isReady() {
    return true;
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    this.ready = true;
  }
}
