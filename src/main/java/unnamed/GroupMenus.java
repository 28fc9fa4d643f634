package unnamed;

/**
 * The actions that a file group's file table runs for its rows.
 */
public class GroupMenus
{
	/**
	 * A double click on a file row shows the file's properties, as it does in the other object
	 * tables.
	 */
	public static void onFileSelected(ContextProvider contextProvider)
	{
		ObjectPropertiesAction.showProperties(contextProvider);
	}
}
