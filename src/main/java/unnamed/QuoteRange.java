/*
 * Start and end offsets of a quoted run found by HighlightingDocument, with an optional label and
 * the document that created it.
 */
package unnamed;

class QuoteRange
{
	private int start = 0;
	private int end = 0;
	public String label = null;
	final HighlightingDocument owner;
	
	public QuoteRange(HighlightingDocument owner, int start, int end)
	{
		this(owner, start, end, null);
	}

	public QuoteRange(HighlightingDocument owner, int start, int end, String label)
	{
		super();
		this.owner = owner; 
		this.setStart(start);
		this.setEnd(end);
		this.label = label;
	}
	
	public void setStart(int start) 
	{
		this.start = start;
	}
	public void setEnd(int end) 
	{
		this.end = end;
	}
	
	public int getStart() 
	{
		return start;
	}
	public int getEnd() 
	{
		return end;
	}
	
	/**
	 * Both ends are excluded: for start 2 and end 5, only 3 and 4 are inside.
	 */
	public boolean contains(int pos)
	{
		if(pos > this.getStart() && pos < this.getEnd())
		{
			return true;
		}
		return false;
	}
	
}
