package unnamed;

import com.evtenia.surveyor.Main;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * A menu that lists the shared recent files after its own items, before the item given to
 * updateMenuItem (such as Exit). Picking a recent file hands it to the owner.
 */
public class FileHistoryMenu extends JMenu {

	private final RecentFileListener owner;
	private JMenuItem lastItem = null;
	private final ArrayList fileItems = new ArrayList();

	public FileHistoryMenu(String title, RecentFileListener owner) {
		super(title);
		this.owner = owner;
	}

	/**
	 * The recent files go just before this item; without one they go at the end.
	 */
	public void updateMenuItem(JMenuItem item) {
		lastItem = item;
		populateMenu();
	}

	/**
	 * Lists the recent files again, newest first, followed by a separator when the list goes before
	 * an item.
	 */
	public void populateMenu() {
		for (int i = 0; i < fileItems.size(); i++)
			remove((java.awt.Component) fileItems.get(i));
		fileItems.clear();
		List<RecentFile> files = Main.dataGroups.getFiles();
		if (files.isEmpty())
			return;
		int index = getItemCount();
		if (lastItem != null) {
			for (int i = 0; i < getItemCount(); i++)
				if (getItem(i) == lastItem)
					index = i;
		}
		for (RecentFile file : files) {
			JMenuItem item = new JMenuItem(new RecentFileAction(file, owner));
			insert(item, index++);
			fileItems.add(item);
		}
		if (lastItem != null) {
			JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
			getPopupMenu().insert(separator, index);
			fileItems.add(separator);
		}
	}

	/**
	 * Puts the file first in the shared list, saves the list and lists it again here.
	 */
	public void addFile(RecentFile file) {
		Main.dataGroups.addFile(file);
		Main.dataGroups.save();
		populateMenu();
	}
}
