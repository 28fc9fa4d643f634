package unnamed;

/**
 * A window that opens the file picked from its recent files menu.
 */
public interface RecentFileListener {
	void onFileSelected(RecentFile file);

	/**
	 * What the window's entries in the recent files list are filed under.
	 */
	String getKey();
}
