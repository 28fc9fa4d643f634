/*
 * Read-only dialog listing the users of one library list group: the given users become one-column
 * rows of a sortable table, with the group name shown in a label above.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.JTable;

class LibraryGroupUsersDialog extends LibraryDialogBase {

	SortableTable usersTable;

	LibraryGroupUsersDialog(LibraryListGroupManager owner, String groupName, ArrayList users) {
		super(owner);
		setName("Users using Library List Group");
		usersTable = new SortableTable("User|-1");

		usersTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		usersTable.setRowsFromList((AbstractList) toRowList(users));
		usersTable.refresh();

		this.add(new FontLabel("Library List Group: " + groupName), BorderLayout.NORTH);
		this.add(usersTable.createPanel(), BorderLayout.CENTER);

		setSize(280, 480);
	}
	
}
