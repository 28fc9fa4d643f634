package unnamed;

import javax.swing.JMenuItem;

/**
 * The File menu of the SQL editor, with its recent files.
 */
public class FileMenuItemsHolder extends RecentFilesMenu {

	public FileMenuItemsHolder(String title, RecentFileListener owner) {
		super(title, owner);
	}

	/**
	 * The recent files are listed before the Exit item.
	 */
	public void setExitItem(JMenuItem item) {
		updateMenuItem(item);
	}

}
