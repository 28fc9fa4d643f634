/*
 * Holds one user's feature permissions as boolean flags plus an export record limit, in a
 * Serializable object that is read back through SurveyorUtilities.deserializeFromHex. Each flag
 * has an int id; getAuthority and getAuthorityText map an id to the flag's value and to its
 * display label, and printAuthorities dumps every flag to standard output through the same lookup.
 * Objects read back pass through getAuthorities, which compares their VERSION with that of a fresh
 * instance and, when it is lower, runs initNewAuthorities to derive newer flags from older ones
 * before raising VERSION. getAuinfo1 packs five of the flags into an int whose remaining bits are
 * random.
 */
package com.evtenia.surveyor;

import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

import unnamed.SurveyorUtilities;

/**
 * Every flag starts false and exportMaxRecords starts 0, so a new instance grants nothing until
 * setters are called. The setters and initNewAuthorities change state in place, with no
 * synchronization.
 */
public class SurveyorAuthoritiesNew implements Serializable {
	/**
	 * Kept fixed so that objects serialized earlier still deserialize after fields are added; Java
	 * serialization rejects a stream whose UID differs from the class's, so changing this value
	 * would make every stored object unreadable.
	 */
	static final long serialVersionUID = -4720746287049454912L;

	/**
	 * Authority ids, used as the switch keys of getAuthority and getAuthorityText. They run
	 * without gaps from 0 to 40, one per boolean field. A new authority needs a new id, a field, a
	 * case in both switches and a line in printAuthorities, or lookups for it fall to the default
	 * case.
	 */
	public static final int ALLOWED_ACCESS = 0;
	public static final int ADMINISTRATOR = 1;
	public static final int ALLOWED_SQL = 2;
	public static final int ALLOWED_RUN_COMMAND = 3;

	public static final int ALLOWED_EXPORT = 4;
	public static final int ALLOWED_EDITOR = 5;
	public static final int ALLOWED_EDIT_MODE = 6;
	public static final int ALLOWED_LIBRARY_EDIT = 7;
	public static final int ALLOWED_MASS_DELETE = 8;
	public static final int ALLOWED_MASS_UPDATE = 9;

	public static final int ALLOWED_FTP = 10;
	public static final int ALLOWED_IFS = 11;
	public static final int ALLOWED_SQL_UPDATES = 12;
	public static final int AUDIT_EDITOR = 13;
	public static final int ALLOWED_5250 = 14;

	public static final int ALLOWED_DATABASE_MAINTANANCE = 15;
	public static final int ALLOWED_IMPORT = 16;
	public static final int ALLOWED_IFS_WRITE = 17;
	public static final int ALLOWED_SPOOLED_FILE_ACCESS = 18;
	public static final int ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS = 19;

	public static final int ALLOWED_PROCEDURE_CALLS = 20;
	public static final int ALLOWED_DATA_AREA_EDIT = 21;
	public static final int ALLOWED_IMPORT_REPLACE = 22;
	public static final int ALLOWED_FILE_EDITOR_ADD = 23;
	public static final int ALLOWED_FILE_EDITOR_CHANGE = 24;

	public static final int ALLOWED_FILE_EDITOR_DELETE = 25;
	public static final int ALLOWED_FILE_EDITOR_UNDELETE = 26;
	public static final int ALLOWED_MANAGE_SPOOLED_FILES = 27;
	public static final int ALLOWED_EXPORT_SPOOLED_FILES = 28;
	public static final int ALLOWED_OBJECT_ACCESS = 29;

	public static final int ALLOWED_PUBLIC_LAYOUT_AUTH = 30;
	public static final int ALLOWED_EXPORT_LAYOUT = 31;
	public static final int ALLOWED_EXPORT_TO_DATABASE = 32;
	public static final int LOG_SELECT_STATMENTS = 33;
	public static final int ALLOWED_VIEW_USER_ACCESS = 34;
	public static final int ALLOWED_USE_LIBRARY_GROUPS = 35;
	public static final int ALLOWED_CREATE_LIBRARY_GROUPS = 36;

	public static final int ALLOWED_DISPLAY_IFS_SHARE = 37;
	public static final int ALLOWED_CREATE_IFS_SHARE = 38;
	public static final int ALLOWED_CHANGE_IFS_SHARE = 39;
	public static final int ALLOWED_DELETE_IFS_SHARE = 40;

	/**
	 * Bit masks, not bit indexes, for the int built by getAuinfo1. The values 0x02, 0x04, 0x08,
	 * 0x10 and 0x80 are each a single bit, which getAuinfo1Int needs because it sets a bit by
	 * adding the mask. Bits 0x01, 0x20, 0x40 and every bit above 0x80 carry no flag and keep their
	 * random filler value.
	 */
	public static final int AUINFO1_POS_ADMINISTRATOR = 0x02;
	public static final int AUINFO1_POS_PUBLIC_LAYOUT_AUTH = 0x04;
	public static final int AUINFO1_POS_USE_LIBRARY_GROUPS = 0x08;
	public static final int AUINFO1_POS_CREATE_LIBRARY_GROUPS = 0x010;
	public static final int AUINFO1_POS_LIBRARY_EDIT = 0x080;

	/**
	 * One field per authority id, read through the is... getters. The initializers apply to new
	 * instances only; a deserialized object gets the values held in the stream, and Java leaves
	 * any field absent from the stream false.
	 */
	private boolean allowedAccess = false;
	private boolean administrator = false;
	private boolean allowedSql = false;
	private boolean allowedRunCommand = false;
	private boolean allowedExport = false;

	private boolean allowedEditor = false;
	private boolean allowedEditMode = false;
	private boolean allowedLibraryEdit = false;
	private boolean allowedMassDelete = false;
	private boolean allowedMassUpdate = false;

	private boolean allowedFtp = false;
	private boolean allowedIfs = false;
	private boolean allowedSqlUpdates = false;
	private boolean auditEditor = false;
	private boolean allowed5250 = false;

	private boolean allowedDatabaseMaintanance = false;
	private boolean allowedImport = false;
	private boolean allowedIfsWrite = false;
	private boolean allowedSpooledFileAccess = false;
	private boolean allowedSpooledFileAccessAllUsers = false;

	private boolean allowedProcedureCalls = false;
	private boolean allowedDataAreaEdit = false;
	private boolean allowedImportReplace = false;
	private boolean allowedFileEditorAdd = false;
	private boolean allowedFileEditorChange = false;

	private boolean allowedFileEditorDelete = false;
	private boolean allowedFileEditorUndelete = false;
	private boolean allowedManageSpooledFiles = false;
	private boolean allowedExportSpooledFiles = false;
	private boolean allowedObjectAccess = false;

	private boolean allowedPublicLayoutAuth = false;
	private boolean allowedExportLayout = false;
	private boolean allowedExportToDatabase = false;
	private boolean logSelectStatments = false;
	private boolean allowedViewUserAccess = false;
	private boolean allowedUseLibraryGroups = false;
	private boolean allowedCreateLibraryGroups = false;

	private boolean allowedDisplayIFSShare = false;
	private boolean allowedCreateIFSShare = false;
	private boolean allowedChangeIFSShare = false;
	private boolean allowedDeleteIFSShare = false;

	/**
	 * Not reachable through getAuthority; it is read with getExportMaxRecords and printed
	 * separately by printAuthorities. The setter applies no range check, so any long, negative
	 * included, is stored as given.
	 */
	private long exportMaxRecords = 0;

	/**
	 * Display labels returned by getAuthorityText; its switch pairs each id with the constant
	 * whose name adds _TEXT. Several labels repeat, such as Change and Delete for both the file
	 * editor and the IFS share ids, so a label alone does not identify an authority.
	 */
	public static final String ALLOWED_ACCESS_TEXT = "Surveyor/400 Access";
	public static final String ADMINISTRATOR_TEXT = "Administrator Rights";
	public static final String ALLOWED_SQL_TEXT = "Allow SQL";
	public static final String ALLOWED_RUN_COMMAND_TEXT = "Command Editor - Custom Commands - Edit Authority";

	public static final String ALLOWED_EXPORT_TEXT = "Export files from IBM i";
	public static final String ALLOWED_EDITOR_TEXT = "File Editor Access";
	public static final String ALLOWED_EDIT_MODE_TEXT = "";
	public static final String ALLOWED_LIBRARY_EDIT_TEXT = "Modify Individual Library List";
	public static final String ALLOWED_MASS_DELETE_TEXT = "Mass Delete";
	public static final String ALLOWED_MASS_UPDATE_TEXT = "Mass Update";

	public static final String ALLOWED_FTP_TEXT = "FTP Access";
	public static final String ALLOWED_IFS_TEXT = "IFS Read Access";
	public static final String ALLOWED_SQL_UPDATES_TEXT = "Allow SQL Updates/Deletes/Inserts";
	public static final String AUDIT_EDITOR_TEXT = "";
	public static final String ALLOWED_5250_TEXT = "Allow TN5250";

	public static final String ALLOWED_DATABASE_MAINTANANCE_TEXT = "Allow Database Maintenance";
	public static final String ALLOWED_IMPORT_TEXT = "Import files to IBM i";
	public static final String ALLOWED_IFS_WRITE_TEXT = "IFS Write Access";
	public static final String ALLOWED_SPOOLED_FILE_ACCESS_TEXT = "No Spooled File Access";
	public static final String ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS_TEXT = "Access to all Spooled Files ";
	public static final String ALLOWED_SPOOLED_FILE_ACCESS_USER_TEXT = "Access to only user's Spooled Files";

	public static final String ALLOWED_PROCEDURE_CALLS_TEXT = "Allow Procedure Calls";
	public static final String ALLOWED_DATA_AREA_EDIT_TEXT = "Edit Data Area";
	public static final String ALLOWED_IMPORT_REPLACE_TEXT = "Import - Allow Replace";
	public static final String ALLOWED_FILE_EDITOR_ADD_TEXT = "Add";
	public static final String ALLOWED_FILE_EDITOR_CHANGE_TEXT = "Change";

	public static final String ALLOWED_FILE_EDITOR_DELETE_TEXT = "Delete";
	public static final String ALLOWED_FILE_EDITOR_UNDELETE_TEXT = "Undelete";
	public static final String ALLOWED_MANAGE_SPOOLED_FILES_TEXT = "Manage Spooled Files";
	public static final String ALLOWED_EXPORT_SPOOLED_FILES_TEXT = "Export Spooled Files";
	public static final String ALLOWED_OBJECT_ACCESS_TEXT = "Object Access";

	public static final String ALLOWED_PUBLIC_LAYOUT_AUTH_TEXT = "Public Layout Authority";
	public static final String ALLOWED_EXPORT_LAYOUT_TEXT = "Export Layouts";
	public static final String ALLOWED_EXPORT_TO_DATABASE_TEXT = "Export to Database";
	public static final String LOG_SELECT_STATMENTS_TEXT = "Log Select Statements";
	public static final String EXPORT_MAX_RECORDS_TEXT = "Max Export Records";
	public static final String ALLOWED_VIEW_USER_ACCESS_TEXT = "View User Access";
	public static final String ALLOWED_USE_LIBRARY_GROUPS_TEXT = "Use Library Groups";
	public static final String ALLOWED_CREATE_LIBRARY_GROUPS_TEXT = "Create Library Groups";
	public static final String ALLOWED_DISPLAY_IFS_SHARE_TEXT = "Display";
	public static final String ALLOWED_CREATE_IFS_SHARE_TEXT = "Create";
	public static final String ALLOWED_CHANGE_IFS_SHARE_TEXT = "Change";
	public static final String ALLOWED_DELETE_IFS_SHARE_TEXT = "Delete";

	/**
	 * Format version of the flag set. A new instance holds 4; a deserialized one holds whatever
	 * was written, and getAuthorities raises it to 4 after migrating. Raising this initializer
	 * makes getAuthorities migrate every object stored with a lower value, so initNewAuthorities
	 * needs a matching block.
	 */
	private int VERSION = 4;

	/**
	 * Upgrades ret in place and returns that same object. A throwaway instance supplies the
	 * current VERSION; when ret's is lower, initNewAuthorities runs first, since its checks read
	 * the old value, and only then is VERSION raised. Equal or higher versions are returned
	 * untouched. A null ret throws NullPointerException at getVERSION.
	 */
	public static SurveyorAuthoritiesNew getAuthorities(SurveyorAuthoritiesNew ret) {
		SurveyorAuthoritiesNew temp =  new SurveyorAuthoritiesNew();

		// temp exists only to read the VERSION initializer, so the current version number is
		// written in one place.
		if (temp.getVERSION() > ret.getVERSION()) {
			// Order matters: calling setVERSION before this would make every version check in
			// initNewAuthorities see 4 and skip all derivation.
			ret.initNewAuthorities();
			ret.setVERSION(temp.getVERSION());
		}
		return ret;
	}
	
	/**
	 * Turns the string in authLocation into an object through
	 * SurveyorUtilities.deserializeFromHex, then upgrades it as above. The cast throws
	 * ClassCastException if the result is another type, and an IOException from the helper passes
	 * to the caller.
	 */
	public static SurveyorAuthoritiesNew getAuthorities(String authLocation) throws IOException {
		
			return getAuthorities((SurveyorAuthoritiesNew) SurveyorUtilities.deserializeFromHex(authLocation));
		
	}
	/**
	 * Derives flags from ones the object already has, keyed on its current VERSION; it only sets
	 * flags to true or copies one, never clearing a granted flag. The blocks are cumulative:
	 * version 1 goes through all three, version 2 through the last two, version 3 through the last
	 * only. Example: version 2 with administrator and allowedLibraryEdit true ends with view user
	 * access, both library group flags and all four IFS share flags set, and the export flags
	 * unchanged. An object already at 4 is left as it is.
	 */
	public void initNewAuthorities() {

		// Only a stored version of exactly 1 takes this copy; both export sub-flags then equal
		// allowedExport, whether true or false.
		if (getVERSION() == 1) {
			setAllowedExportLayout(isAllowedExport());
			setAllowedExportToDatabase(isAllowedExport());
		}

		// Granted to every object below version 3, regardless of any other flag.
		if (getVERSION() < 3) {
			setAllowedViewUserAccess(true);
		}

		// Library group rights follow library list editing, and the four IFS share rights follow
		// administrator; objects lacking those flags keep the derived ones false.
		if (getVERSION() <= 3) {
			if (isAllowedLibraryEdit()) {
				setAllowedUseLibraryGroups(true);
				setAllowedCreateLibraryGroups(true);
			}

			if (isAdministrator()) {
				setAllowedDisplayIFSShare(true);
				setAllowedCreateIFSShare(true);
				setAllowedChangeIFSShare(true);
				setAllowedDeleteIFSShare(true);
			}
		}
		
	}
	/**
	 * Looks up one flag by id through its getter. Any id outside 0 to 40, negatives included,
	 * falls to the default and reads as not granted. Example: getAuthority(ALLOWED_FTP) is
	 * getAuthority(10) and returns isAllowedFtp().
	 */
	public boolean getAuthority(int id) {
		switch (id) {
		case ALLOWED_ACCESS:
			return isAllowedAccess();
		case ADMINISTRATOR:
			return isAdministrator();
		case ALLOWED_SQL:
			return isAllowedSql();
		case ALLOWED_RUN_COMMAND:
			return isAllowedRunCommand();
		case ALLOWED_EXPORT:
			return isAllowedExport();
		case ALLOWED_EDITOR:
			return isAllowedEditor();
		case ALLOWED_EDIT_MODE:
			return isAllowedEditMode();
		case ALLOWED_LIBRARY_EDIT:
			return isAllowedLibraryEdit();
		case ALLOWED_MASS_DELETE:
			return isAllowedMassDelete();
		case ALLOWED_MASS_UPDATE:
			return isAllowedMassUpdate();
		case ALLOWED_FTP:
			return isAllowedFtp();
		case ALLOWED_IFS:
			return isAllowedIfs();
		case ALLOWED_SQL_UPDATES:
			return isAllowedSqlUpdates();
		case AUDIT_EDITOR:
			return isAuditEditor();
		case ALLOWED_5250:
			return isAllowed5250();
		case ALLOWED_DATABASE_MAINTANANCE:
			return isAllowedDatabaseMaintanance();
		case ALLOWED_IMPORT:
			return isAllowedImport();
		case ALLOWED_IFS_WRITE:
			return isAllowedIfsWrite();
		case ALLOWED_SPOOLED_FILE_ACCESS:
			return isAllowedSpooledFileAccess();
		case ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS:
			return isAllowedSpooledFileAccessAllUsers();
		case ALLOWED_PROCEDURE_CALLS:
			return isAllowedProcedureCalls();
		case ALLOWED_DATA_AREA_EDIT:
			return isAllowedDataAreaEdit();
		case ALLOWED_IMPORT_REPLACE:
			return isAllowedImportReplace();
		case ALLOWED_FILE_EDITOR_ADD:
			return isAllowedFileEditorAdd();
		case ALLOWED_FILE_EDITOR_CHANGE:
			return isAllowedFileEditorChange();
		case ALLOWED_FILE_EDITOR_DELETE:
			return isAllowedFileEditorDelete();
		case ALLOWED_FILE_EDITOR_UNDELETE:
			return isAllowedFileEditorUndelete();
		case ALLOWED_MANAGE_SPOOLED_FILES:
			return isAllowedManageSpooledFiles();
		case ALLOWED_EXPORT_SPOOLED_FILES:
			return isAllowedExportSpooledFiles();
		case ALLOWED_OBJECT_ACCESS:
			return isAllowedObjectAccess();
		case ALLOWED_PUBLIC_LAYOUT_AUTH:
			return isAllowedPublicLayoutAuth();
		case ALLOWED_EXPORT_LAYOUT:
			return isAllowedExportLayout();
		case ALLOWED_EXPORT_TO_DATABASE:
			return isAllowedExportToDatabase();
		case LOG_SELECT_STATMENTS:
			return isLogSelectStatments();
		case ALLOWED_VIEW_USER_ACCESS:
			return isAllowedViewUserAccess();
		case ALLOWED_USE_LIBRARY_GROUPS:
			return isAllowedUseLibraryGroups();
		case ALLOWED_CREATE_LIBRARY_GROUPS:
			return isAllowedCreateLibraryGroups();
		case ALLOWED_DISPLAY_IFS_SHARE:
			return isAllowedDisplayIFSShare();
		case ALLOWED_CREATE_IFS_SHARE:
			return isAllowedCreateIFSShare();
		case ALLOWED_CHANGE_IFS_SHARE:
			return isAllowedChangeIFSShare();
		case ALLOWED_DELETE_IFS_SHARE:
			return isAllowedDeleteIFSShare();
		
		// An unknown id denies instead of throwing, so a mistyped id silently reports the
		// authority as absent.
		default:
			return false;
		}
	}

	/**
	 * Static, so a label can be shown without an instance. The switch mirrors getAuthority case
	 * for case; adding an id to one without the other leaves that id unlabelled or unreadable.
	 */
	public static String getAuthorityText(int id) {
		switch (id) {
		case ALLOWED_ACCESS:
			return ALLOWED_ACCESS_TEXT;
		case ADMINISTRATOR:
			return ADMINISTRATOR_TEXT;
		case ALLOWED_SQL:
			return ALLOWED_SQL_TEXT;
		case ALLOWED_RUN_COMMAND:
			return ALLOWED_RUN_COMMAND_TEXT;
		case ALLOWED_EXPORT:
			return ALLOWED_EXPORT_TEXT;
		case ALLOWED_EDITOR:
			return ALLOWED_EDITOR_TEXT;
		case ALLOWED_EDIT_MODE:
			return ALLOWED_EDIT_MODE_TEXT;
		case ALLOWED_LIBRARY_EDIT:
			return ALLOWED_LIBRARY_EDIT_TEXT;
		case ALLOWED_MASS_DELETE:
			return ALLOWED_MASS_DELETE_TEXT;
		case ALLOWED_MASS_UPDATE:
			return ALLOWED_MASS_UPDATE_TEXT;
		case ALLOWED_FTP:
			return ALLOWED_FTP_TEXT;
		case ALLOWED_IFS:
			return ALLOWED_IFS_TEXT;
		case ALLOWED_SQL_UPDATES:
			return ALLOWED_SQL_UPDATES_TEXT;
		case AUDIT_EDITOR:
			return AUDIT_EDITOR_TEXT;
		case ALLOWED_5250:
			return ALLOWED_5250_TEXT;
		case ALLOWED_DATABASE_MAINTANANCE:
			return ALLOWED_DATABASE_MAINTANANCE_TEXT;
		case ALLOWED_IMPORT:
			return ALLOWED_IMPORT_TEXT;
		case ALLOWED_IFS_WRITE:
			return ALLOWED_IFS_WRITE_TEXT;
		case ALLOWED_SPOOLED_FILE_ACCESS:
			return ALLOWED_SPOOLED_FILE_ACCESS_TEXT;
		case ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS:
			return ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS_TEXT;
		case ALLOWED_PROCEDURE_CALLS:
			return ALLOWED_PROCEDURE_CALLS_TEXT;
		case ALLOWED_DATA_AREA_EDIT:
			return ALLOWED_DATA_AREA_EDIT_TEXT;
		case ALLOWED_IMPORT_REPLACE:
			return ALLOWED_IMPORT_REPLACE_TEXT;
		case ALLOWED_FILE_EDITOR_ADD:
			return ALLOWED_FILE_EDITOR_ADD_TEXT;
		case ALLOWED_FILE_EDITOR_CHANGE:
			return ALLOWED_FILE_EDITOR_CHANGE_TEXT;
		case ALLOWED_FILE_EDITOR_DELETE:
			return ALLOWED_FILE_EDITOR_DELETE_TEXT;
		case ALLOWED_FILE_EDITOR_UNDELETE:
			return ALLOWED_FILE_EDITOR_UNDELETE_TEXT;
		case ALLOWED_MANAGE_SPOOLED_FILES:
			return ALLOWED_MANAGE_SPOOLED_FILES_TEXT;
		case ALLOWED_EXPORT_SPOOLED_FILES:
			return ALLOWED_EXPORT_SPOOLED_FILES_TEXT;
		case ALLOWED_OBJECT_ACCESS:
			return ALLOWED_OBJECT_ACCESS_TEXT;
		case ALLOWED_PUBLIC_LAYOUT_AUTH:
			return ALLOWED_PUBLIC_LAYOUT_AUTH_TEXT;
		case ALLOWED_EXPORT_LAYOUT:
			return ALLOWED_EXPORT_LAYOUT_TEXT;
		case ALLOWED_EXPORT_TO_DATABASE:
			return ALLOWED_EXPORT_TO_DATABASE_TEXT;
		case LOG_SELECT_STATMENTS:
			return LOG_SELECT_STATMENTS_TEXT;
		case ALLOWED_VIEW_USER_ACCESS:
			return ALLOWED_VIEW_USER_ACCESS_TEXT;
		case ALLOWED_USE_LIBRARY_GROUPS:
			return ALLOWED_USE_LIBRARY_GROUPS_TEXT;
		case ALLOWED_CREATE_LIBRARY_GROUPS:
			return ALLOWED_CREATE_LIBRARY_GROUPS_TEXT;
		case ALLOWED_DISPLAY_IFS_SHARE:
			return ALLOWED_DISPLAY_IFS_SHARE_TEXT;
		case ALLOWED_CREATE_IFS_SHARE:
			return ALLOWED_CREATE_IFS_SHARE_TEXT;
		case ALLOWED_CHANGE_IFS_SHARE:
			return ALLOWED_CHANGE_IFS_SHARE_TEXT;
		case ALLOWED_DELETE_IFS_SHARE:
			return ALLOWED_DELETE_IFS_SHARE_TEXT;

		// Keeps the result non-null for ids outside 0 to 40, so callers can concatenate it without
		// a null check.
		default:
			return "";
		}
	}

	/**
	 * @return the administrator
	 */
	public boolean isAdministrator() {
		// Checked first by getAuinfo1 and by initNewAuthorities; when true, getAuinfo1 sets all
		// five packed bits whatever the other flags say.
		return administrator;
	}

	/**
	 * @param administrator the administrator to set
	 */
	public void setAdministrator(boolean administrator) {
		// Setting this alone does not change the IFS share flags; those are derived from it only
		// while initNewAuthorities migrates an object of version 3 or lower.
		this.administrator = administrator;
	}

	/**
	 * @return the allowedAccess
	 */
	public boolean isAllowedAccess() {
		return allowedAccess;
	}

	/**
	 * @param allowedAccess the allowedAccess to set
	 */
	public void setAllowedAccess(boolean allowedAccess) {
		this.allowedAccess = allowedAccess;
	}

	/**
	 * @return the allowed5250
	 */
	public boolean isAllowed5250() {
		return allowed5250;
	}

	/**
	 * @param allowed5250 the allowed5250 to set
	 */
	public void setAllowed5250(boolean allowed5250) {
		this.allowed5250 = allowed5250;
	}

	/**
	 * @return the allowedDataAreaEdit
	 */
	public boolean isAllowedDataAreaEdit() {
		return allowedDataAreaEdit;
	}

	/**
	 * @param allowedDataAreaEdit the allowedDataAreaEdit to set
	 */
	public void setAllowedDataAreaEdit(boolean allowedDataAreaEdit) {
		this.allowedDataAreaEdit = allowedDataAreaEdit;
	}

	/**
	 * @return the allowedDatabaseMaintanance
	 */
	public boolean isAllowedDatabaseMaintanance() {
		return allowedDatabaseMaintanance;
	}

	/**
	 * @param allowedDatabaseMaintanance the allowedDatabaseMaintanance to set
	 */
	public void setAllowedDatabaseMaintanance(boolean allowedDatabaseMaintanance) {
		this.allowedDatabaseMaintanance = allowedDatabaseMaintanance;
	}

	/**
	 * @return the allowedEditMode
	 */
	public boolean isAllowedEditMode() {
		return allowedEditMode;
	}

	/**
	 * @param allowedEditMode the allowedEditMode to set
	 */
	public void setAllowedEditMode(boolean allowedEditMode) {
		this.allowedEditMode = allowedEditMode;
	}

	/**
	 * @return the allowedEditor
	 */
	public boolean isAllowedEditor() {
		return allowedEditor;
	}

	/**
	 * @param allowedEditor the allowedEditor to set
	 */
	public void setAllowedEditor(boolean allowedEditor) {
		this.allowedEditor = allowedEditor;
	}

	/**
	 * @return the allowedExport
	 */
	public boolean isAllowedExport() {
		// Read by initNewAuthorities as the source for the export layout and export-to-database
		// flags of version 1 objects.
		return allowedExport;
	}

	/**
	 * @param allowedExport the allowedExport to set
	 */
	public void setAllowedExport(boolean allowedExport) {
		this.allowedExport = allowedExport;
	}

	/**
	 * @return the allowedFtp
	 */
	public boolean isAllowedFtp() {
		return allowedFtp;
	}

	/**
	 * @param allowedFtp the allowedFtp to set
	 */
	public void setAllowedFtp(boolean allowedFtp) {
		this.allowedFtp = allowedFtp;
	}

	/**
	 * @return the allowedIfs
	 */
	public boolean isAllowedIfs() {
		return allowedIfs;
	}

	/**
	 * @param allowedIfs the allowedIfs to set
	 */
	public void setAllowedIfs(boolean allowedIfs) {
		this.allowedIfs = allowedIfs;
	}

	/**
	 * @return the allowedIfsWrite
	 */
	public boolean isAllowedIfsWrite() {
		return allowedIfsWrite;
	}

	/**
	 * @param allowedIfsWrite the allowedIfsWrite to set
	 */
	public void setAllowedIfsWrite(boolean allowedIfsWrite) {
		this.allowedIfsWrite = allowedIfsWrite;
	}

	/**
	 * @return the allowedImport
	 */
	public boolean isAllowedImport() {
		return allowedImport;
	}

	/**
	 * @param allowedImport the allowedImport to set
	 */
	public void setAllowedImport(boolean allowedImport) {
		this.allowedImport = allowedImport;
	}

	/**
	 * @return the allowedImportReplace
	 */
	public boolean isAllowedImportReplace() {
		return allowedImportReplace;
	}

	/**
	 * @param allowedImportReplace the allowedImportReplace to set
	 */
	public void setAllowedImportReplace(boolean allowedImportReplace) {
		this.allowedImportReplace = allowedImportReplace;
	}

	/**
	 * @return the allowedLibraryEdit
	 */
	public boolean isAllowedLibraryEdit() {
		// Read by initNewAuthorities to grant the library group rights and by getAuinfo1 for the
		// 0x80 bit of a non-administrator.
		return allowedLibraryEdit;
	}

	/**
	 * @param allowedLibraryEdit the allowedLibraryEdit to set
	 */
	public void setAllowedLibraryEdit(boolean allowedLibraryEdit) {
		this.allowedLibraryEdit = allowedLibraryEdit;
	}

	/**
	 * @return the allowedProcedureCalls
	 */
	public boolean isAllowedProcedureCalls() {
		return allowedProcedureCalls;
	}

	/**
	 * @param allowedProcedureCalls the allowedProcedureCalls to set
	 */
	public void setAllowedProcedureCalls(boolean allowedProcedureCalls) {
		this.allowedProcedureCalls = allowedProcedureCalls;
	}

	/**
	 * @return the allowedRunCommand
	 */
	public boolean isAllowedRunCommand() {
		return allowedRunCommand;
	}

	/**
	 * @param allowedRunCommand the allowedRunCommand to set
	 */
	public void setAllowedRunCommand(boolean allowedRunCommand) {
		this.allowedRunCommand = allowedRunCommand;
	}

	/**
	 * @return the allowedSpooledFileAccess
	 */
	public boolean isAllowedSpooledFileAccess() {
		// Independent of allowedSpooledFileAccessAllUsers; getAuthority reports the two on their
		// own ids, 18 and 19, and nothing here makes one imply the other.
		return allowedSpooledFileAccess;
	}

	/**
	 * @param allowedSpooledFileAccess the allowedSpooledFileAccess to set
	 */
	public void setAllowedSpooledFileAccess(boolean allowedSpooledFileAccess) {
		this.allowedSpooledFileAccess = allowedSpooledFileAccess;
	}

	/**
	 * @return the allowedSpooledFileAccessAllUsers
	 */
	public boolean isAllowedSpooledFileAccessAllUsers() {
		return allowedSpooledFileAccessAllUsers;
	}

	/**
	 * @param allowedSpooledFileAccessAllUsers the
	 *                                         allowedSpooledFileAccessAllUsers to
	 *                                         set
	 */
	public void setAllowedSpooledFileAccessAllUsers(boolean allowedSpooledFileAccessAllUsers) {
		this.allowedSpooledFileAccessAllUsers = allowedSpooledFileAccessAllUsers;
	}

	/**
	 * @return the allowedSql
	 */
	public boolean isAllowedSql() {
		return allowedSql;
	}

	/**
	 * @param allowedSql the allowedSql to set
	 */
	public void setAllowedSql(boolean allowedSql) {
		this.allowedSql = allowedSql;
	}

	/**
	 * @return the allowedSqlUpdates
	 */
	public boolean isAllowedSqlUpdates() {
		return allowedSqlUpdates;
	}

	/**
	 * @param allowedSqlUpdates the allowedSqlUpdates to set
	 */
	public void setAllowedSqlUpdates(boolean allowedSqlUpdates) {
		this.allowedSqlUpdates = allowedSqlUpdates;
	}

	/**
	 * @return the auditEditor
	 */
	public boolean isAuditEditor() {
		return auditEditor;
	}

	/**
	 * @param auditEditor the auditEditor to set
	 */
	public void setAuditEditor(boolean auditEditor) {
		this.auditEditor = auditEditor;
	}

	/**
	 * @return the allowedMassDelete
	 */
	public boolean isAllowedMassDelete() {
		return allowedMassDelete;
	}

	/**
	 * @param allowedMassDelete the allowedMassDelete to set
	 */
	public void setAllowedMassDelete(boolean allowedMassDelete) {
		this.allowedMassDelete = allowedMassDelete;
	}

	/**
	 * @return the allowedMassUpdate
	 */
	public boolean isAllowedMassUpdate() {
		return allowedMassUpdate;
	}

	/**
	 * @param allowedMassUpdate the allowedMassUpdate to set
	 */
	public void setAllowedMassUpdate(boolean allowedMassUpdate) {
		this.allowedMassUpdate = allowedMassUpdate;
	}

	/**
	 * @return the allowedFileEditorAdd
	 */
	public boolean isAllowedFileEditorAdd() {
		return allowedFileEditorAdd;
	}

	/**
	 * @param allowedFileEditorAdd the allowedFileEditorAdd to set
	 */
	public void setAllowedFileEditorAdd(boolean allowedFileEditorAdd) {
		this.allowedFileEditorAdd = allowedFileEditorAdd;
	}

	/**
	 * @return the allowedFileEditorChange
	 */
	public boolean isAllowedFileEditorChange() {
		return allowedFileEditorChange;
	}

	/**
	 * @param allowedFileEditorChange the allowedFileEditorChange to set
	 */
	public void setAllowedFileEditorChange(boolean allowedFileEditorChange) {
		this.allowedFileEditorChange = allowedFileEditorChange;
	}

	/**
	 * @return the allowedFileEditorDelete
	 */
	public boolean isAllowedFileEditorDelete() {
		return allowedFileEditorDelete;
	}

	/**
	 * @param allowedFileEditorDelete the allowedFileEditorDelete to set
	 */
	public void setAllowedFileEditorDelete(boolean allowedFileEditorDelete) {
		this.allowedFileEditorDelete = allowedFileEditorDelete;
	}

	/**
	 * @return the allowedFileEditorUndelete
	 */
	public boolean isAllowedFileEditorUndelete() {
		return allowedFileEditorUndelete;
	}

	/**
	 * @param allowedFileEditorUndelete the allowedFileEditorUndelete to set
	 */
	public void setAllowedFileEditorUndelete(boolean allowedFileEditorUndelete) {
		this.allowedFileEditorUndelete = allowedFileEditorUndelete;
	}

	/**
	 * @return the allowedExportSpooledFiles
	 */
	public boolean isAllowedExportSpooledFiles() {
		return allowedExportSpooledFiles;
	}

	/**
	 * @param allowedExportSpooledFiles the allowedExportSpooledFiles to set
	 */
	public void setAllowedExportSpooledFiles(boolean allowedExportSpooledFiles) {
		this.allowedExportSpooledFiles = allowedExportSpooledFiles;
	}

	/**
	 * @return the allowedManageSpooledFiles
	 */
	public boolean isAllowedManageSpooledFiles() {
		return allowedManageSpooledFiles;
	}

	/**
	 * @param allowedManageSpooledFiles the allowedManageSpooledFiles to set
	 */
	public void setAllowedManageSpooledFiles(boolean allowedManageSpooledFiles) {
		this.allowedManageSpooledFiles = allowedManageSpooledFiles;
	}

	/**
	 * @return the allowedObjectAccess
	 */
	public boolean isAllowedObjectAccess() {
		return allowedObjectAccess;
	}

	/**
	 * @param allowedObjectAccess the allowedObjectAccess to set
	 */
	public void setAllowedObjectAccess(boolean allowedObjectAccess) {
		this.allowedObjectAccess = allowedObjectAccess;
	}

	/**
	 * @return the allowedPublicLayoutAuth
	 */
	public boolean isAllowedPublicLayoutAuth() {
		// Packed into bit 0x04 by getAuinfo1 for non-administrators; administrators get that bit
		// regardless.
		return allowedPublicLayoutAuth;
	}

	/**
	 * @param allowedPublicLayoutAuth the allowedPublicLayoutAuth to set
	 */
	public void setAllowedPublicLayoutAuth(boolean allowedPublicLayoutAuth) {
		this.allowedPublicLayoutAuth = allowedPublicLayoutAuth;
	}

	/**
	 * @return the allowedExportLayout
	 */
	public boolean isAllowedExportLayout() {
		return allowedExportLayout;
	}

	/**
	 * @param allowedExportLayout the allowedExportLayout to set
	 */
	public void setAllowedExportLayout(boolean allowedExportLayout) {
		this.allowedExportLayout = allowedExportLayout;
	}

	/**
	 * @return the allowedExportToDatabase
	 */
	public boolean isAllowedExportToDatabase() {
		return allowedExportToDatabase;
	}

	/**
	 * @param allowedExportToDatabase the allowedExportToDatabase to set
	 */
	public void setAllowedExportToDatabase(boolean allowedExportToDatabase) {
		this.allowedExportToDatabase = allowedExportToDatabase;
	}

	/**
	 * @return the logSelectStatments
	 */
	public boolean isLogSelectStatments() {
		return logSelectStatments;
	}

	/**
	 * @param logSelectStatments the logSelectStatments to set
	 */
	public void setLogSelectStatments(boolean logSelectStatments) {
		this.logSelectStatments = logSelectStatments;
	}

	/**
	 * @return the allowedViewUserAccess
	 */
	public boolean isAllowedViewUserAccess() {
		// Set to true for any object migrated from below version 3.
		return allowedViewUserAccess;
	}

	/**
	 * @param allowedViewUserAccess the allowedViewUserAccess to set
	 */
	public void setAllowedViewUserAccess(boolean allowedViewUserAccess) {
		this.allowedViewUserAccess = allowedViewUserAccess;
	}

	/**
	 * @return the allowedUseLibraryGroups
	 */
	public boolean isAllowedUseLibraryGroups() {
		// Packed into bit 0x08 by getAuinfo1 for non-administrators; migration grants it along
		// with allowedLibraryEdit.
		return allowedUseLibraryGroups;
	}

	/**
	 * @param allowedUseLibraryGroups the allowedUseLibraryGroups to set
	 */
	public void setAllowedUseLibraryGroups(boolean allowedUseLibraryGroups) {
		this.allowedUseLibraryGroups = allowedUseLibraryGroups;
	}

	/**
	 * Packed into bit 0x10 by getAuinfo1 for non-administrators; migration grants it along with
	 * allowedLibraryEdit.
	 */
	public boolean isAllowedCreateLibraryGroups() {
		return allowedCreateLibraryGroups;
	}

	public void setAllowedCreateLibraryGroups(boolean allowedCreateLibraryGroups) {
		this.allowedCreateLibraryGroups = allowedCreateLibraryGroups;
	}

	/**
	 * @return the exportMaxRecords
	 */
	public long getExportMaxRecords() {
		return exportMaxRecords;
	}

	/**
	 * @param exportMaxRecords the exportMaxRecords to set
	 */
	public void setExportMaxRecords(long exportMaxRecords) {
		this.exportMaxRecords = exportMaxRecords;
	}

	/**
	 * Granted during migration of version 3 or lower only when administrator is true; the same
	 * holds for the other three IFS share flags.
	 */
	public boolean isAllowedDisplayIFSShare() {
		return allowedDisplayIFSShare;
	}

	public void setAllowedDisplayIFSShare(boolean allowedDisplayIFSShare) {
		this.allowedDisplayIFSShare = allowedDisplayIFSShare;
	}

	public boolean isAllowedCreateIFSShare() {
		return allowedCreateIFSShare;
	}

	public void setAllowedCreateIFSShare(boolean allowedCreateIFSShare) {
		this.allowedCreateIFSShare = allowedCreateIFSShare;
	}

	public boolean isAllowedChangeIFSShare() {
		return allowedChangeIFSShare;
	}

	public void setAllowedChangeIFSShare(boolean allowedChangeIFSShare) {
		this.allowedChangeIFSShare = allowedChangeIFSShare;
	}

	public boolean isAllowedDeleteIFSShare() {
		return allowedDeleteIFSShare;
	}

	public void setAllowedDeleteIFSShare(boolean allowedDeleteIFSShare) {
		this.allowedDeleteIFSShare = allowedDeleteIFSShare;
	}

	/**
	 * @return the vERSION
	 */
	public int getVERSION() {
		// Compared by getAuthorities against a fresh instance's value to decide whether to
		// migrate.
		return VERSION;
	}

	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(int vERSION) {
		// No bound is checked; a value of 4 or more makes getAuthorities skip migration for this
		// object from then on.
		this.VERSION = vERSION;
	}

	/**
	 * Starts from new Random().nextInt(1048575), a value from 0 to 1048574, then forces each of
	 * the five masks on or off through getAuinfo1Int, so only those bits depend on auth and the
	 * rest change from call to call. Example: filler 245 (0xF5) for a non-administrator with only
	 * allowedLibraryEdit: 0x02 stays clear, 0x04 is cleared to 241, 0x80 is already set, 0x08
	 * stays clear, 0x10 is cleared, giving 225 (0xE1). The result is never negative; a null auth
	 * throws NullPointerException.
	 */
	public static int getAuinfo1(SurveyorAuthoritiesNew auth) {
		int auinfo1 = -1;

		// Random filler bits around the authority flags
		auinfo1 = new Random().nextInt(1048575);

		// Administrators get every packed bit set regardless of their own flags, so a set 0x02 bit
		// implies the other four are set too.
		if (auth.getAuthority(ADMINISTRATOR)) {
			auinfo1 = getAuinfo1Int(auinfo1, true, AUINFO1_POS_ADMINISTRATOR); // User have administration rights
			auinfo1 = getAuinfo1Int(auinfo1, true, AUINFO1_POS_PUBLIC_LAYOUT_AUTH); // User have public layout editing
																					// rights
			auinfo1 = getAuinfo1Int(auinfo1, true, AUINFO1_POS_LIBRARY_EDIT);
			auinfo1 = getAuinfo1Int(auinfo1, true, AUINFO1_POS_USE_LIBRARY_GROUPS); // User can use library
																					// groups
			auinfo1 = getAuinfo1Int(auinfo1, true, AUINFO1_POS_CREATE_LIBRARY_GROUPS); // User can create library
																						// groups
		} else {
			// Non-administrators get the admin bit cleared explicitly, because the random filler
			// may have it set.
			auinfo1 = getAuinfo1Int(auinfo1, false, AUINFO1_POS_ADMINISTRATOR);
			auinfo1 = getAuinfo1Int(auinfo1, auth.getAuthority(ALLOWED_PUBLIC_LAYOUT_AUTH),
					AUINFO1_POS_PUBLIC_LAYOUT_AUTH); // User have public layout editing rights
			auinfo1 = getAuinfo1Int(auinfo1, auth.getAuthority(ALLOWED_LIBRARY_EDIT), AUINFO1_POS_LIBRARY_EDIT);
			auinfo1 = getAuinfo1Int(auinfo1, auth.getAuthority(ALLOWED_USE_LIBRARY_GROUPS), AUINFO1_POS_USE_LIBRARY_GROUPS); // User can use library
																										// groups
			auinfo1 = getAuinfo1Int(auinfo1, auth.getAuthority(ALLOWED_CREATE_LIBRARY_GROUPS), AUINFO1_POS_CREATE_LIBRARY_GROUPS); // User can create library
																											// groups
		}

		return auinfo1;
	}

	/**
	 * Returns auinfo1 with the mask bitPos forced on when set is true or off when false, other
	 * bits unchanged. Setting adds the mask only when its bit is clear, which equals OR for a
	 * one-bit mask; a mask of several bits, some already set, would carry into other bits, so
	 * bitPos must be a single bit. Example: auinfo1 = 5, bitPos = 0x02, set = true: 5 & 2 is 0, so
	 * the result is 7; with set = false and auinfo1 = 7, 7 & ~2 gives 5.
	 */
	public static int getAuinfo1Int(int auinfo1, boolean set, int bitPos) {
		int
		currentBitValue = -1,
		returnValue = auinfo1;
		
		if (auinfo1 == -1)
			auinfo1 = new Random().nextInt(1048575);

		// Non-zero exactly when the bit is already on, letting each branch skip work the bit
		// already satisfies.
		currentBitValue = auinfo1 & bitPos;
		if (set) {
			if (currentBitValue == 0) {
				returnValue += bitPos;
			}
		} else {
			if (currentBitValue == 0) {

			} else {
				// ~bitPos keeps every bit except the mask, so only that bit is cleared.
				returnValue &= ~bitPos;
			}
		}

		return returnValue;
	}

	/**
	 * Writes one line per authority to System.out, each name followed by true or false from
	 * getAuthority, plus the export record limit as a number. The order follows neither the ids
	 * nor the fields, and nothing in this class reads the output back.
	 */
	public void printAuthorities() {
		printAuthorities("ALLOWED_ACCESS " + this.getAuthority(ALLOWED_ACCESS));
		printAuthorities("ADMINISTRATOR  " + this.getAuthority(ADMINISTRATOR));
		printAuthorities("ALLOWED_SQL " + this.getAuthority(ALLOWED_SQL));
		printAuthorities("ALLOWED_RUN_COMMAND " + this.getAuthority(ALLOWED_RUN_COMMAND));
		printAuthorities("ALLOWED_EXPORT " + this.getAuthority(ALLOWED_EXPORT));
		printAuthorities("ALLOWED_EDITOR " + this.getAuthority(ALLOWED_EDITOR));
		printAuthorities("ALLOWED_EDIT_MODE " + this.getAuthority(ALLOWED_EDIT_MODE));
		printAuthorities("ALLOWED_LIBRARY_EDIT " + this.getAuthority(ALLOWED_LIBRARY_EDIT));
		printAuthorities("ALLOWED_MASS_DELETE " + this.getAuthority(ALLOWED_MASS_DELETE));
		printAuthorities("ALLOWED_MASS_UPDATE " + this.getAuthority(ALLOWED_MASS_UPDATE));
		printAuthorities("ALLOWED_FTP " + this.getAuthority(ALLOWED_FTP));
		printAuthorities("ALLOWED_IFS " + this.getAuthority(ALLOWED_IFS));
		printAuthorities("ALLOWED_SQL_UPDATES " + this.getAuthority(ALLOWED_SQL_UPDATES));
		printAuthorities("AUDIT_EDITOR " + this.getAuthority(AUDIT_EDITOR));
		printAuthorities("ALLOWED_5250 " + this.getAuthority(ALLOWED_5250));
		printAuthorities("ALLOWED_DATABASE_MAINTANANCE " + this.getAuthority(ALLOWED_DATABASE_MAINTANANCE));
		printAuthorities("ALLOWED_IMPORT " + this.getAuthority(ALLOWED_IMPORT));
		printAuthorities("ALLOWED_IMPORT_REPLACE " + this.getAuthority(ALLOWED_IMPORT_REPLACE));

		printAuthorities("ALLOWED_IFS_WRITE " + this.getAuthority(ALLOWED_IFS_WRITE));
		printAuthorities("ALLOWED_SPOOLED_FILE_ACCESS " + this.getAuthority(ALLOWED_SPOOLED_FILE_ACCESS));
		printAuthorities("ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS "
				+ this.getAuthority(ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS));
		printAuthorities("ALLOWED_PROCEDURE_CALLS " + this.getAuthority(ALLOWED_PROCEDURE_CALLS));
		printAuthorities("ALLOWED_DATA_AREA_EDIT " + this.getAuthority(ALLOWED_DATA_AREA_EDIT));

		printAuthorities("ALLOWED_FILE_EDITOR_ADD " + this.getAuthority(ALLOWED_FILE_EDITOR_ADD));
		printAuthorities("ALLOWED_FILE_EDITOR_CHANGE " + this.getAuthority(ALLOWED_FILE_EDITOR_CHANGE));
		printAuthorities("ALLOWED_FILE_EDITOR_DELETE " + this.getAuthority(ALLOWED_FILE_EDITOR_DELETE));
		printAuthorities("ALLOWED_FILE_EDITOR_UNDELETE " + this.getAuthority(ALLOWED_FILE_EDITOR_UNDELETE));
		printAuthorities("ALLOWED_MANAGE_SPOOLED_FILES " + this.getAuthority(ALLOWED_MANAGE_SPOOLED_FILES));
		printAuthorities("ALLOWED_EXPORT_SPOOLED_FILES " + this.getAuthority(ALLOWED_EXPORT_SPOOLED_FILES));
		printAuthorities("ALLOWED_OBJECT_ACCESS " + this.getAuthority(ALLOWED_OBJECT_ACCESS));
		printAuthorities("ALLOWED_PUBLIC_LAYOUT_AUTH " + this.getAuthority(ALLOWED_PUBLIC_LAYOUT_AUTH));
		printAuthorities("ALLOWED_EXPORT_LAYOUT " + this.getAuthority(ALLOWED_EXPORT_LAYOUT));
		printAuthorities("ALLOWED_EXPORT_TO_DATABASE " + this.getAuthority(ALLOWED_EXPORT_TO_DATABASE));
		printAuthorities("LOG_SELECT_STATMENTS " + this.getAuthority(LOG_SELECT_STATMENTS));
		// Printed through getExportMaxRecords because the limit has no authority id.
		printAuthorities("EXPORT_MAX_RECORDS " + this.getExportMaxRecords());
		printAuthorities("ALLOWED_VIEW_USER_ACCES " + this.getAuthority(ALLOWED_VIEW_USER_ACCESS));
		printAuthorities("ALLOWED_USE_LIBRARY_GROUPS " + this.getAuthority(ALLOWED_USE_LIBRARY_GROUPS));
		printAuthorities("ALLOWED_CREATE_LIBRARY_GROUPS " + this.getAuthority(ALLOWED_CREATE_LIBRARY_GROUPS));
		printAuthorities("ALLOWED_DISPLAY_IFS_SHARE " + this.getAuthority(ALLOWED_DISPLAY_IFS_SHARE));
		printAuthorities("ALLOWED_CREATE_IFS_SHARE " + this.getAuthority(ALLOWED_CREATE_IFS_SHARE));
		printAuthorities("ALLOWED_CHANGE_IFS_SHARE " + this.getAuthority(ALLOWED_CHANGE_IFS_SHARE));
		printAuthorities("ALLOWED_DELETE_IFS_SHARE " + this.getAuthority(ALLOWED_DELETE_IFS_SHARE));

	}
	/**
	 * Single output sink for the public printAuthorities, so sending the dump elsewhere needs a
	 * change only here.
	 */
	private void printAuthorities(String text) {
		System.out.println(text);
	}
}
