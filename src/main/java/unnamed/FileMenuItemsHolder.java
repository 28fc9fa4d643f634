package unnamed;

/**
 * The File menu of the SQL editor, with its recent files.
 */
public class FileMenuItemsHolder extends RecentFilesMenu {

	public FileMenuItemsHolder(String title, RecentFileListener owner) {
		super(title, owner);
	}

}
