/*
 * Holds an int minimum and maximum, with no check that min is at most max.
 */
package unnamed;

public class IntRange
{
    private int min = 0;
    private int max = 0;

    public IntRange(int min, int max) {
        setMin(min);
        setMax(max);
    }

    public void setMin(int min)
    {
        this.min = min;
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    public int getMin()
    {
        return min;
    }

    public int getMax()
    {
        return max;
    }

    /**
     * Both bounds are excluded: with min 1 and max 5, only 2, 3 and 4 return true.
     */
    public boolean isBetween(int test)
    {
        if ((test > getMin()) && (test < getMax())) {
            return true;
        }
        return false;
    }
}
