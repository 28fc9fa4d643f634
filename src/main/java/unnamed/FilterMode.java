/*
 * Operations a filter window can perform, each with a display label, plus a mapping from window
 * titles to modes.
 */
package unnamed;

public enum FilterMode 
{
	// Represents windows which can perform an operation on a filter
	EDIT("Edit"), VIEW("View"), ADD("Add"), COPY("Copy"), SAVE("Save"); 
	private final String label;
	public String getLabel() 
	{
		return label;
	}
	
	private FilterMode(String label) 
	{
		this.label = label;
	}
	public static FilterMode fromTitle(String title) 
	{
		// Object filter titles and SQL search filter titles map to the same mode. SAVE is never
		// returned, and any unknown title gives VIEW.
		if (title.equals("View Object Filter") 
				|| title.equals("View SQL Search Filter")) 
		{
			return VIEW;
		} 
		else if (title.equals("Edit Object Filter") 
				|| title.equals("Edit SQL Search Filter")) 
		{
			return EDIT;
		} 
		else if (title.equals("Copy Object Filter") 
				|| title.equals("Copy SQL Search Filter")) 
		{
			return COPY;
		} 
		else if (title.equals("Add Object Filter") 
				|| title.equals("Add SQL Search Filter")) 
		{
			return ADD;
		} 
		else 
		{
			return VIEW;
		}
	}
};
