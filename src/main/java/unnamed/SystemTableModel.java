package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.util.ArrayList;

/**
 * Table model for displaying list of systems
 */
public class SystemTableModel extends SwappableTableModel {
	final String[] systemColumnNames = { "Drag",
			"System", "IP Address", "User ID", "Password", "SSL", "IASP", "Additional Factor"};
	
	public SystemTableModel(ArrayList systems) {
		super(systems);
		columnNames = systemColumnNames;
	}

	/**
	 * Return the value at a particular row and column
	 */
	@Override
	public Object getValueAt(int row, int col) {
		VDSystem sys = (VDSystem) rows.get(row);
		// Values are chosen by column name, not index, so this stays correct whatever order
		// columnNames holds; "Drag" and any unknown name fall through to an empty string.
		String colName = getColumnName(col);
		
		if ("System".equals(colName))
			return sys;
		else if ("IP Address".equals(colName))
			return sys.getIP();
		else if ("User ID".equals(colName))
			return sys.getUserID();
		else if ("Password".equals(colName))
			if (PasswordCipher.isEmpty(sys.getEncryptedPassword()))
				return "";
			else
				return "*****";
		else if ("SSL".equals(colName))
			return sys.isSSLConnection();
		else if ("IASP".equals(colName))
			return sys.getIASP();
		else if ("Additional Factor".equals(colName))
			return sys.isShowAdditionalFactor();
		return "";
	}
	
	@Override
	public Class getColumnClass (int columnIndex) { 
		String colName = getColumnName(columnIndex);
		if ("System".equals(colName))
			return VDSystem.class;
		else if ("SSL".equals(colName) || "Additional Factor".equals(colName))
			return Boolean.class;
		else
			return super.getColumnClass(columnIndex);
	}
	
	public VDSystem getSystem(int row) {
		return (VDSystem) rows.get(row);
	}
	
	public void addSystem(VDSystem sys) {
		addRow(sys);
	}
	
	/**
	 * Return a column spec for storing user-defined column selections
	 */
	public String getColumnSpec() {
		// Pairs of name and width; names must match systemColumnNames exactly. The default spec leaves
		// out Drag and Password.
		return "Drag|38|System|140|IP Address|140|User ID|140|Password|140|SSL|100|IASP|140|Additional Factor|100";
	}
	
	/**
	 * Return the default column spec for user-defined column selections
	 */
	public static String getDefaultColumnSpec() {
		return "System|140|User ID|140|IP Address|140|SSL|100|IASP|140|Additional Factor|100";
	}

}
