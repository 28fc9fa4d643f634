/*
 * Two panel modes, manager and selection, each with a display label.
 */
package unnamed;

//Possible panel modes
public enum BrowseMode 	
{ 
	MANAGER("Manager"), SELECT("Selection");
	private final String label;
	
	public String getLabel() 
	{
		return label;
	}
	private BrowseMode(String label) 
	{
		this.label = label;
	} 
};
