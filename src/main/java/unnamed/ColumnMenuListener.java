package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Listens for popup menu actions in the table.
 */
class ColumnMenuListener implements ActionListener {
	
	final FileEditorPanel owner;
	
	ColumnMenuListener(FileEditorPanel editorPanel) {
		super();
		owner = editorPanel;
	}
	
	/**
	 * Commands are matched on the exact menu text, so renaming an item breaks its branch here. Any
	 * command starting with "Print" needs permission 8.
	 */
	public void actionPerformed(ActionEvent e) {
				
		String s = e.getActionCommand();
		
		//if printing is used, it requires the printing permission
		if(s.startsWith("Print") && !owner.requirePermission(8))
			return;
		
		//in view mode 1 the popup column is converted to the model index,
		//otherwise it is used directly
		int col = owner.viewMode == 1 ? 
					owner.table.convertColumnIndexToModel(owner.popupColumn) :
					owner.popupColumn;
		
		if(s.equals("Upper Case")) {
			//this item enables or disables mandatory input uppercase conversion for the 
			//selected column's text fields
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			
			// Layout and carry-on lists store columnIndexes values, not table column numbers.
			if(item.getState()) //add to upper case list
				owner.editorLayout.addUpperCaseColumn(owner.columnIndexes[col]);
			else //remove from list
				owner.editorLayout.removeUpperCaseColumn(
					owner.columnIndexes[col]);
		} else if(s.equals("Protect")) {
			//this item enables or disables readonly for a column
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			
			if(item.getState()) //add to protected columns list
				owner.editorLayout.protectColumn(owner.
					columnIndexes[col]);
			else //remove from protected columns list
				owner.editorLayout.removeProtectedColumn(owner.
					columnIndexes[col]);
			
			//repaint the table
			owner.table.repaint();
		} else if(s.equals("Hide")) {
			//this item causes the selected column to be hidden
			if(owner.viewMode == 1)
				owner.setColumnVisible(col, true);
			else {
				owner.editorLayout.hideColumn(owner.columnIndexes[col]);
				owner.tableModel.refresh();
			}
			owner.repaint();
		} else if(s.equals("Visible in Filter")) {
			//this item causes the selected column to be displayed or hidden when
			//the field is not included in the current filter
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			
			if(item.getState()) //field will be visible in the filter
				owner.setColumnHiddenInFilter(owner.columnIndexes[col], false);
			else //if the field is not used in the filter's criteria, make
					//it invisible
			{
				// columnIndexes values are one above fileInfo field indexes, as the - 1 in the
				// warning below shows.
				if(!owner.isColumnFiltered(owner.columnIndexes[col]))
					owner.setColumnHiddenInFilter(owner.columnIndexes[col], true);
				else {
					//display the warning that the field is used in the filter
					//and can't be hidden
					ModifyLayoutPanel.showFieldInFilterWarning(false,
							owner.fileInfo.getField(owner.columnIndexes[col] - 1).name,
							owner);
				}
			}
		} else if(s.equals("Replace")) {
			//replaces all values of a field with a given value
			
			//this function requires that the current user be granted the
			//update authority. If this authority is not granted
			//display an error message and return
			if(!owner.mainApp.connectionManager.hasAuthority(owner.system, SurveyorAuthoritiesNew.ALLOWED_MASS_UPDATE)) {
				// The authority is checked on the current system before the dialog is built, and
				// the method returns without it.
				MessageDialogs.showSecurityError(owner, owner.system,
					SurveyorAuthoritiesNew.ALLOWED_MASS_UPDATE, "the Mass Update feature.");
				return;
			}
			
			owner.menuColumn = col;
						
			// The dialog receives col - 1, while menuColumn keeps col.
			FieldEditDialog editDialog = new FieldEditDialog(owner, owner.menuColumn - 1);
			
			//assign the correct cell format to the edit dialog's value field
			if(owner.viewMode == 1) {
				owner.applyCellFormat(editDialog.valueField, 0, 
						owner.popupColumn);
			} else //use the column offset
				owner.applyCellFormat(editDialog.valueField, 
						owner.columnOffset, 1);			
			
			new PanelDialog(owner, editDialog, true); //show the dialog modally			
		} else if(s.equals("Find")) {
			//finds records based on a field's value. This functionality behaves
			//differently for physical and keyed files.
			if(owner.dialogMode == 0) {
				//this will look for matching records in the entire file.
				//It is not available to DDM files. It should warn the user
				//in this case and return.
				if(owner.isDataModel) {
					MessageDialogs.showMessage(owner, "Notice", 
							"This functionality is not available for DDM files.", 
							1);
					
					return;
				}
				
				ExtendedFileFilter filter = owner.columnFilter;
				if(filter != null) {
					//make sure the filter is correct
					String sortOrder = filter.sortState.getSortOrder();
					// Only sort orders containing *FILE or *NONE are allowed; a null sort order
					// also passes.
					if(sortOrder != null &&
							sortOrder.indexOf("*FILE") <= -1 &&
							sortOrder.indexOf("*NONE") <= -1) {
						MessageDialogs.showMessage(owner, "Notice", "This functionality is " +
							"not available for filters that use Custom sorting.",
							1);
						
						return;
					}
				}
				owner.menuColumn = col;
				FindPanel findPanel = new FindPanel(owner);
				
				//assign the correct cell format to the find dialog's find field
				if(owner.viewMode == 1) {
					owner.applyCellFormat(findPanel.searchField, 0, 
							owner.popupColumn);
				} else //use the column offset
					owner.applyCellFormat(findPanel.searchField, 
							owner.columnOffset, 1);
				
				new PanelDialog(owner, findPanel, true);
			} else {
				//not available for keyed or DDM files; otherwise the user
				//is asked whether the physical file should be loaded
				if(owner.physicalFile) {
					MessageDialogs.showMessage(owner, "Notice", 
							"This functionality is not available for keyed files.", 
							1);
					
					return;
				} else if(owner.isDataModel) {
					MessageDialogs.showMessage(owner, "Notice", 
							"This functionality is not available for DDM files.", 
							1);
					
					return;
				}
				
				// Reached only when the file is neither physical nor DDM. The physical file is
				// loaded only if the user confirms.
				boolean result = owner.confirm(
						"This functionality is not available for keyed files.\n" +
						"Do you want to load the physical?");
							
				//load physical if the user wants to
				if(result) {
					//user accepted, continue and load the file
					owner.loadFile(owner.system, owner.basedOnFileName, owner.libraryName, 
							owner.description, true, false, false, false);
				}
			}
		} else if(s.equals("Carry On Add")) {
			//enables or disables carry on add for a column
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			
			if(item.getState()) //add to carry on add columns list
				owner.carryOnColumns.addElement(owner.columnIndexes[col]);
			else //remove from carry on add columns list
				owner.carryOnColumns.removeElement(owner.columnIndexes[col]);
		} else if(s.equals("Print Page")) {
			//the current table page will be printed
			String tableTitle = Main.getReportHeading(owner.table);
			
			// Nothing is printed when getReportHeading returns null.
			if(tableTitle != null)
				TablePreviewPanel.showPreview(owner.table, tableTitle);
		} else if(s.equals("Print Preview")) {
			String tableTitle = Main.getReportHeading(owner.table);
			
			if(tableTitle != null) {
				new PanelDialog(owner.table, new PrintPreviewDialog(owner.table,
						tableTitle), true);
			}
		}
	}
	
}
