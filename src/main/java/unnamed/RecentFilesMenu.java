package unnamed;

/**
 * The File menu of the editors and wizards, with the recent files before its last item.
 */
public class RecentFilesMenu extends FileHistoryMenu {

	public RecentFilesMenu(String title, RecentFileListener owner) {
		super(title, owner);
	}
}
