/*
 * Background loader that picks which library query to run from the panel's mode, its owner's list
 * type and user name, and the filter, and keeps the result in a field. It then rebuilds the
 * panel's table rows, selection mode and the owner's status text. The owner is marked busy at the
 * start of the load and released in execute, after the rows are filled.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Vector;

/**
 * Loads rows for a LibraryTablePanel. doInBackground fetches the result; execute then fills the table
 * and status label from it.
 */
class LibraryTableLoader extends BackgroundTask {

    final LibraryTablePanel panel;
    LibraryListResult result;
    /**
     * Set only in the user-library branch driven by the owner's user name, from whether that
     * result found no entries.
     */
    boolean showNone=false;
    /**
     * Null means all libraries; a name loads that user's libraries and switches the panel to
     * single selection.
     */
    final String filter;

    LibraryTableLoader(LibraryTablePanel father, String libname) {
        super();
        panel=father;
        filter=libname;
    }

    @Override
    public Object doInBackground() {
        panel.owner.setBusyState(true);
        if (!panel.librariesMode) {
            // List types covering all libraries query by type, so no user name is involved.
            if (panel.owner.listType.isAllLibraries()) { // *ALL... types..
                result = panel.owner.surveyor.connectionManager.getLibrariesByType(panel.owner.system, panel.owner.listType,false);
            } else {
                if (panel.owner.userName != null) { // load library entries
                    result=panel.owner.surveyor.connectionManager.getUserLibraries(panel.owner.system,panel.owner.userName,null);
                    // The cast relies on getUserLibraries returning a LibraryEntryResult.
                    showNone=((LibraryEntryResult)result).isNoneFound();
                } else {
                    result=panel.owner.surveyor.connectionManager.getLibraryList(panel.owner.system);
                }
            }
        } else {
            if (filter == null) {
                result=panel.owner.surveyor.connectionManager.getLibrariesByType(panel.owner.system, LibraryListType.ALL,false);
            } else {
                result = panel.owner.surveyor.connectionManager.getUserLibraries(panel.owner.system,filter,null);
            }
        }
        return null;
    }

    @Override
    public void execute() {
        // On error the exception dialog appears only if nothing has handled the exception yet, and
        // the table is emptied.
        if (result.hasError()) {
            if (!result.getException().isHandled()) {
                MessageDialogs.showException(panel,result.getException());
            }
            panel.table.clearRows();
        } else if (!result.isLoaded()) {
            // For USRLIBL lists only entries whose type is "USR" become rows; for example, three
            // results typed SYS, USR, USR give two rows.
            if ((!panel.librariesMode) && (panel.owner.listType==LibraryListType.USRLIBL)) {
                Vector v=new Vector();
                for (int i=0; i<result.size(); i++) {
                    String type=result.getLibraryAt(i);

                    if ("USR".equals(type)) {

                        Vector row=new Vector();
                        // An empty first cell fills the Drag column so the other cells line up
                        // with the shifted column indexes.
                        if (panel.dragEnabled) {
                            row.add("");
                        }
                        row.add(result.getLibraryNameAt(i));
                        row.add(type);
                        row.add(result.getDescriptionAt(i));
                        v.add(row);
                    }
                }
                panel.table.setRowsFromVector(v);
            } else {
                if (panel.dragEnabled) {
                    Vector v=new Vector();
                    for (int i=0; i<result.size(); i++) {
                            Vector row=new Vector();
                            row.add("");
                            row.add(result.getLibraryNameAt(i));
                            row.add(result.getLibraryAt(i));
                            row.add(result.getDescriptionAt(i));
                            v.add(row);
                    }
                    panel.table.setRowsFromVector(v);
                } else {
                    // Without drag the result's own list is used as the rows.
                    panel.table.setRowsFromList((AbstractList) result.toList());
                }
            }
        }
        panel.owner.setBusyState(false);
        panel.table.refresh();
        if (filter==null) {
            panel.setMultiSelect(true);
        } else {
            panel.setMultiSelect(false);
        }
        if (showNone) {
            String type_name="";
            // Example: with a non-USRLIBL initial type whose code is C, the label reads "*NONE
            // (C)"; for USRLIBL it reads just "*NONE ".
            if (LibraryListType.USRLIBL!=panel.owner.initialListType) {
                type_name="(" + panel.owner.initialListType.getCode() + ")";
            }
            panel.owner.statusLabel.setText("*NONE " + type_name);
        } else {
            panel.owner.statusLabel.setText(" ");
        }
    }
}
