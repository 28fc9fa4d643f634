package unnamed;

/**
 * The Groups table is for table of groups to select from to lookup the libraries in their group
 *
 */
class GroupSelectionListener implements TableActionListener {

		final LibraryListGroupPanel owner;
		
		GroupSelectionListener(LibraryListGroupPanel owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void onRowSelected(SortableTable table, int column) {
			// The column argument is used as the row index. Selecting a group loads its libraries
			// in the background.
			owner.selectRow(column);
			owner.showUsersForGroup(owner.getSelectedGroup());			
		}

		@Override
		public void onRowDoubleClicked(SortableTable table, int column) {
		}

		@Override
		public void onRowRightClicked(SortableTable table, int column, int x, int y) {
		}	

	}
