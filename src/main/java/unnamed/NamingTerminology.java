package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Each constant's code is compared with the naming preference, so the codes must stay distinct.
 */
public enum NamingTerminology {
	SQL_TERMINOLOGY(0,"Tables","Indexes","Columns","Y"),
	ISERIES_TERMINOLOGY(1,"Physicals","Logicals","Fields","N");
	
	private int code;
	private String tablesLabel;
	private String indexesLabel;
	private String columnsLabel;
	private String yesNoFlag;
	
	NamingTerminology(int code, String tablesLabel, String indexesLabel, String columnsLabel, String yesNoFlag) {
		this.code = code;
		this.tablesLabel = tablesLabel;
		this.indexesLabel = indexesLabel;
		this.columnsLabel = columnsLabel;
		this.yesNoFlag = yesNoFlag;
	}

	public int getCode() {
		return code;
	}

	public String getTablesLabel() {
		return tablesLabel;
	}

	public String getIndexesLabel() {
		return indexesLabel;
	}

	public String getColumnsLabel() {
		return columnsLabel;
	}

	// Singular form; every 's' becomes a space
	public String getColumnHeading() {
		// "Columns" gives "Column " and "Fields" gives "Field ", each with a trailing space.
		return columnsLabel.replace('s',' ');
	}

	public String getColumnCaption() {
		// Drops the last letter and appends a colon, so "Columns" gives "Column: " and "Fields"
		// gives "Field: ".
		return columnsLabel.substring(0,columnsLabel.length() - 1) + ": ";
	}
	
	// Unknown settings fall back to SQL terminology
	public static NamingTerminology fromNamingSetting() {
		int naming = Main.prefs.getNaming();
		if(naming == SQL_TERMINOLOGY.getCode())
			return SQL_TERMINOLOGY;
		else if(naming == ISERIES_TERMINOLOGY.getCode())
			return ISERIES_TERMINOLOGY;
		return SQL_TERMINOLOGY;
	}

	public String getYesNoFlag() {
		return yesNoFlag;
	}


	/** Name of the folder of physical files; see getTablesLabel. */
	public String getPfFolderName() {
		return getTablesLabel();
	}

	/** Name of the folder of logical files; see getIndexesLabel. */
	public String getLfFolderName() {
		return getIndexesLabel();
	}
}
