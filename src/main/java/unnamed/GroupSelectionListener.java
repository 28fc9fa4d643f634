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
		public void onRowSelected(SortableTable table, int row) {
			// Selecting a group loads its libraries in the background.
			owner.selectRow(row);
			owner.showUsersForGroup(owner.getSelectedGroup());			
		}

		@Override
		public void onRowDoubleClicked(SortableTable table, int row) {
		}

		@Override
		public void onRowRightClicked(SortableTable table, int row, int x, int y) {
		}	

	}
