package unnamed;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Popup listener for library group manager.
 */

class GroupPopupListener implements TableActionListener {

	final LibraryListGroupManager owner;
	private JMenu popupMenu;

	private JMenuItem deleteGroupItem, modifyAuthorityItem, renameItem, removeLibraryItem;

	GroupPopupListener(LibraryListGroupManager owner) {
		super();
		this.owner = owner;
		popupMenu = null;
	}
	
	/**
	 * The row is passed to selectRow as a row index. Unsaved changes are checked
	 * before the selection switches and the owner reloads.
	 */
	@Override
	public void onRowSelected(SortableTable table, int row) {
		owner.checkUnsavedChanges();
		owner.selectRow(row);
		owner.reload();
	}

	@Override
	public void onRowDoubleClicked(SortableTable table, int row) {
	}

	/**
	 * This callback opens the context menu at x, y. The menu is built once, on first use. Items
	 * copy the owner's button texts and action commands, so they reach the owner's actionPerformed
	 * the same way the buttons do.
	 */
	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
		if (popupMenu == null) {
			popupMenu = new JMenu();

			deleteGroupItem = new JMenuItem(owner.deleteGroupButton.getText());
			deleteGroupItem.setActionCommand(owner.deleteGroupButton.getActionCommand());
			deleteGroupItem.addActionListener(owner);

			modifyAuthorityItem = new JMenuItem(owner.modifyAuthorityButton.getText());
			modifyAuthorityItem.setActionCommand(owner.modifyAuthorityButton.getActionCommand());
			modifyAuthorityItem.addActionListener(owner);

			renameItem = new JMenuItem(owner.renameGroupButton.getText());
			renameItem.setActionCommand(owner.renameGroupButton.getActionCommand());
			renameItem.addActionListener(owner);

			removeLibraryItem = new JMenuItem(owner.findUsersButton.getText());
			removeLibraryItem.setActionCommand(owner.findUsersButton.getActionCommand());
			removeLibraryItem.addActionListener(owner);

			popupMenu.add(deleteGroupItem);
			popupMenu.add(modifyAuthorityItem);
			popupMenu.add(renameItem);
			popupMenu.add(removeLibraryItem);
		}

		// If more than one group is selected enable the Delete Group menu item
		if (table.getSelectedRowCount() < 2) {
			// Only allow current user delete Library List Group if they have authority
			deleteGroupItem.setEnabled(owner.getGroupAuthorities().isDeleteLibraryListGroup() ? true : false);
			// The button is kept in step with its menu item.
			owner.deleteGroupButton.setEnabled(owner.getGroupAuthorities().isDeleteLibraryListGroup() ? true : false);

			// Only allow current user to modify authority if they have authority
			modifyAuthorityItem.setEnabled(owner.getGroupAuthorities().isModifyLibraryListGroupAuthority() ? true : false);
			owner.modifyAuthorityButton.setEnabled(owner.getGroupAuthorities().isModifyLibraryListGroupAuthority() ? true : false);
			
			// Only allow modify for renamme
			renameItem.setEnabled(owner.getGroupAuthorities().isModifyDescRename() ? true : false);
		}
		else {
			// With two or more rows selected, Delete is enabled without an authority check and
			// Modify Authority is disabled. Rename keeps whatever state it had last.
			deleteGroupItem.setEnabled(true);
			owner.deleteGroupButton.setEnabled(true);

			modifyAuthorityItem.setEnabled(false);
			owner.modifyAuthorityButton.setEnabled(false);
		}

		// Show the popup menu
		MenuFactory.showPopupWithinScreen(table, popupMenu.getPopupMenu(), x, y);
	}	
}
