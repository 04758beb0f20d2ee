package unnamed;

public final class ScalePair
{
    public double scaleX;

    public double scaleY;

    public ScalePair(double scaleX, double scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * To check if this scale is almost 1 or more
     */
    public final boolean isFullScale()
    {
        if (scaleX >= 0.99 && scaleY >= 0.99)
        {
            return true;
        }
        return false;
    }

    /**
     * Product of both factors. For example, 0.5 by 0.5 gives 0.25.
     */
    public final double area()
    {
        return scaleX * scaleY;
    }

}
