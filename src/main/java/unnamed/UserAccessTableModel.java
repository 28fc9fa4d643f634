/*
 * Presents user authority records as table rows of text, with one column per authority plus
 * identity and change details. getValueAt takes the record at the row, looks up the column's name
 * and picks the matching field. Most yes/no authorities are turned into text by the owning panel's
 * getFilterText, so the panel decides how true and false read. The name array, the width spec and
 * the branches in getValueAt stay in step only by matching text.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.util.ArrayList;

public class UserAccessTableModel extends ListTableModel {

    /**
     * The order here sets the column order. getValueAt matches on these exact strings, so renaming
     * an entry without changing its branch leaves that column blank.
     */
    final String COLUMN_NAMES[] = {
        "User ID",
        "User/Group Description",
        "Group",
        "Administrator",
        "Surveyor/400 Access",
        "Object Access",
        "File Editor Authority",
        "Editor Mass Delete",
        "Editor Mass Update",
        "Editor Add",
        "Editor Change",
        "Editor Delete",
        "Editor Undelete",
        "Audit Editor",
        "Run Commands",
        "Export Files",
        "Allow SQL Queries",
        "Allow SQL Updates",
        "Allow Procedure Calls",
        "Allow Database Maint",
        "FTP Access",
        "Allow Import",
        "Allow Import Replace",
        "IFS Read Access",
        "IFS Write Access",
        "Modify Library List",
        "Allow TN5250",
        "Spooled File Access",
        "Spooled File All Users",
        "Spooled File Manage",
        "Spooled File Export",
        "Allow Edit Data Area",
        "View User Access",
        "Modified by User ID",
        "Modified Time Stamp",
        "Log On Time Stamp"
    };
    /**
     * Supplies getFilterText for the yes/no columns.
     */
    final UserAccessPanel owner;

    public UserAccessTableModel(UserAccessPanel owner) {
        // Starts with no rows; setRows fills the table later.
        this(owner, new ArrayList());
    }

    /**
     * The list is handed to the inherited model as its rows. getEntry casts each element to
     * UserRecord, so every entry must be one.
     */
    public UserAccessTableModel(UserAccessPanel owner, ArrayList list) {
        super(list);
        this.owner = owner;
        columnNames = COLUMN_NAMES;
    }

    /**
     * Lists each column as name|width pairs separated by bars, in the same order as COLUMN_NAMES.
     * For example, User ID is 100 wide, Run Commands 120, and each of the last three columns 200.
     */
    public String getColumnSpec() {
        return "User ID|100|User/Group Description|150|Group|150|Administrator|100|Surveyor/400 Access|150|Object Access|150|File Editor Authority|150|Editor Mass Delete|150|Editor Mass Update|150|Editor Add|150|Editor Change|150|Editor Delete|150|Editor Undelete|150|Audit Editor|150|Run Commands|120|Export Files|100|Allow SQL Queries|150|Allow SQL Updates|150|Allow Procedure Calls|150|Allow Database Maint|150|FTP Access|150|Allow Import|150|Allow Import Replace|150|IFS Read Access|150|IFS Write Access|150|Modify Library List|150|Allow TN5250|150|Spooled File Access|150|Spooled File All Users|150|Spooled File Manage|150|Spooled File Export|150|Allow Edit Data Area|150|View User Access|150|Modified by User ID|200|Modified Time Stamp|200|Log On Time Stamp|200";
    }

    /**
     * The rows are the users of one system, so a change of system empties the table.
     */
    public void setSystem(VDSystem system) {
        setRows(new ArrayList());
    }

    /**
     * A row outside the list fails in rows.get, and the cast assumes every row is a UserRecord.
     */
    public UserRecord getEntry(int index) {
        return (UserRecord) rows.get(index);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        UserRecord record = getEntry(rowIndex);
        // Dispatch goes by name, not by index, so moving a column within COLUMN_NAMES needs no
        // change below.
        String columnName = getColumnName(columnIndex);
        if ("User ID".equals(columnName)) {
            return record.getUserId();
        }
        if ("User/Group Description".equals(columnName)) {
            return record.getDescription();
        }
        if ("Group".equals(columnName)) {
            return record.getGroup();
        }
        if ("Administrator".equals(columnName)) {
            // Every plain yes/no flag goes through getFilterText, so its wording is whatever the
            // panel returns for true or false.
            return owner.getFilterText(record.getAuthorities().isAdministrator());
        }
        if ("Surveyor/400 Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedAccess());
        }
        if ("Object Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedObjectAccess());
        }
        // This column has three states. An editor with edit mode reads Edit, an editor without
        // edit mode reads View, and a user without the editor gets the panel's text for false.
        // Edit mode alone, without the editor flag, still shows as false.
        if ("File Editor Authority".equals(columnName)) {
            if (record.getAuthorities().isAllowedEditor()) {
                if (record.getAuthorities().isAllowedEditMode()) {
                    return "Edit";
                }
                else {
                    return "View";
                }
            }
            else {
                return owner.getFilterText(false);
            }
        }
        if ("Editor Mass Delete".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedMassDelete());
        }
        if ("Editor Mass Update".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedMassUpdate());
        }
        if ("Editor Add".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedFileEditorAdd());
        }
        if ("Editor Change".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedFileEditorChange());
        }
        if ("Editor Delete".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedFileEditorDelete());
        }
        if ("Editor Undelete".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedFileEditorUndelete());
        }
        if ("Audit Editor".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAuditEditor());
        }
        if ("Run Commands".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedRunCommand());
        }
        if ("Export Files".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedExport());
        }
        if ("Allow SQL Queries".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedSql());
        }
        if ("Allow SQL Updates".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedSqlUpdates());
        }
        if ("Allow Procedure Calls".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedProcedureCalls());
        }
        if ("Allow Database Maint".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedDatabaseMaintanance());
        }
        if ("FTP Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedFtp());
        }
        if ("Allow Import".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedImport());
        }
        if ("Allow Import Replace".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedImportReplace());
        }
        if ("IFS Read Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedIfs());
        }
        if ("IFS Write Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedIfsWrite());
        }
        if ("Modify Library List".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedLibraryEdit());
        }
        if ("Allow TN5250".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowed5250());
        }
        if ("Spooled File Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedSpooledFileAccess());
        }
        if ("Spooled File All Users".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedSpooledFileAccessAllUsers());
        }
        if ("Spooled File Manage".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedManageSpooledFiles());
        }
        if ("Spooled File Export".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedExportSpooledFiles());
        }
        if ("Allow Edit Data Area".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedDataAreaEdit());
        }
        if ("View User Access".equals(columnName)) {
            return owner.getFilterText(record.getAuthorities().isAllowedViewUserAccess());
        }
        // The last three columns return the record's values as they are, without getFilterText.
        if ("Modified by User ID".equals(columnName)) {
            return record.getChangeUser();
        }
        if ("Modified Time Stamp".equals(columnName)) {
            return record.getChangeTimestamp();
        }
        if ("Log On Time Stamp".equals(columnName)) {
            return record.getLogon();
        }
        else {
            // Reached only for a column name that no branch matches.
            return "";
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column, the last three included, is reported as String, so a JTable uses its plain
        // text renderer for all cells.
        return String.class;
    }
}
