/*
 * Lists the kinds of database object and, for each, gives its icon from the shared resources in
 * Main and whether it is a physical or a logical file. Strings are parsed back by exact constant
 * name.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public enum DbObjectType {
	Table, Physical, Source, View, Index, Logical, Alias;

	/**
	 * The match is case-sensitive against the constant names. A null or unknown string falls back
	 * to Table, so "View" gives View but "view" gives Table.
	 */
	public static DbObjectType fromString(String s) {
		if (s != null) {
			DbObjectType[] values = values();
			for (DbObjectType value : values) {
				if (s.equals(value.toString())) {
					return value;
				}
			}
		}
		return Table;
	}

	public Icon getIcon() {
		switch (this) {
		case Table:
			return Main.resources.tableIcon;
		case Physical:
			return Main.resources.physicalIcon;
		case Source:
			return Main.resources.sourceIcon;
		case View:
			return Main.resources.viewIcon;
		case Index:
			return Main.resources.indexIcon;
		case Logical:
			return Main.resources.logicalIcon;
		case Alias:
			return Main.resources.aliasIcon;
		}
		return null;
	}

	public ObjectType getFileKind() {
		// Index, Logical, View and Alias give LF_FILE. Table, Physical and Source fall through to
		// PF_FILE.
		if (this == Index || this == Logical || this == View || this == Alias) {
			return (ObjectType.LF_FILE);
		}
		return ObjectType.PF_FILE;
	}

}
