/*
 * Maps the two share permission values to display labels.
 */
package unnamed;

public enum SharePermission
{
    READ_ONLY("Read Only", 1),
    READ_WRITE("Read/Write", 2);
	
    private final String label;
	private final int value;

	private SharePermission(String label, int value)
	{
        this.label = label;
		this.value = value;
	}

    public String getLabel()
    {
        return this.label;
    }

    public int getValue()
    {
        return this.value;
    }
	
	/**
	 * Unknown values fall back to READ_ONLY, e.g. 2 gives READ_WRITE and 5 gives READ_ONLY.
	 */
	public static SharePermission fromValue(int value)
	{
		SharePermission permission = READ_ONLY;
		
		for (SharePermission p : SharePermission.values()) {
			if (p.getValue() == value) {
				permission = p;
				break;
			}
		}
		
		return(permission);
	}

    /**
     * Returns the label so a table cell shows "Read/Write" rather than the constant name.
     */
    @Override
    public String toString()
    {
        return getLabel();
    }
}
