package unnamed;

/**
 * A number field with arrow buttons that takes values from minValue to maxValue inclusive.
 */
public class RangeField extends NumberSpinner
{
    public RangeField(long minValue,long maxValue,int fieldLen)
    {
        super(minValue,maxValue,fieldLen);
    }
}
