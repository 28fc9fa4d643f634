package unnamed;

/**
 * Characters that overprint a line, from the offset in the line where they start.
 */
public class OverprintRun
{
	private final int offset;
	private final StringBuffer text = new StringBuffer();

	public OverprintRun(int offset)
	{
		this.offset = offset;
	}

	public void append(char c)
	{
		text.append(c);
	}

	public StringBuffer getText()
	{
		return text;
	}

	public int getOffset()
	{
		return offset;
	}
}
