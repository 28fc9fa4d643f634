/*
 * Builds the field-mapping controls: a button panel and a three-column table whose model reads and
 * writes the field mappings of the shared Specification. Map by Field Name copies a source name
 * into the target column when the target field list contains it, and otherwise marks the row
 * excluded; Map by Field Order assigns target fields to rows by position. Right-clicking the
 * Exclude header opens a menu that sets or clears exclusion on every row. createMapButtonPanel and
 * createFieldTable must run before setControlsEnabled or any mapping action, since those use the
 * buttons, table and model they create.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.specification.Specification;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 
 * This component performs the actual mapping of fields between the source and
 * the target tables.
 * 
 */
public class FieldMapPanel implements ActionListener {
	
	protected Specification specification = null;
	
	/**
	 * Target table field names; they fill the Target Field combo editor and decide which source
	 * names Map by Field Name accepts.
	 */
	protected ArrayList allFields = null;
	
	protected FieldMapTableModel tableModel = null;
	
	protected JTable table = null;

	protected JButton mapByNameButton = null;
	
	protected JButton mapByOrderButton = null;
	
	protected JPopupMenu headerPopupMenu = null;
	
	/**
	 * 
	 * @param spec
	 *          the stored specification.
	 * @param allFields
	 *          list of all field names for the target table.
	 */
	public FieldMapPanel(Specification spec,ArrayList allFields) {
		
		specification = spec;
		this.allFields = allFields;

	}

	public void setSpecification(Specification spec) {
		specification = spec;
	}
	
	public void setAllFields(ArrayList allFields) {
		this.allFields = allFields;
	}
	
	public JPanel createMapButtonPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel fieldsLabel = new JLabel("Map Fields");
		p.add(fieldsLabel);

		mapByNameButton = new JButton("Map by Field Name");
		mapByNameButton.setPreferredSize(SurveyorUtilities
		    .combinedPreferredSize(fieldsLabel,mapByNameButton));
		mapByNameButton.setActionCommand("Map");
		mapByNameButton.addActionListener(this);

		mapByOrderButton = new JButton("Map by Field Order");
		mapByOrderButton.setPreferredSize(SurveyorUtilities
		    .combinedPreferredSize(fieldsLabel,mapByOrderButton));
		mapByOrderButton.setActionCommand("MapOrder");
		mapByOrderButton.addActionListener(this);
		
		p.add(mapByNameButton);
		p.add(mapByOrderButton);
		
		return p;
	}

	public JScrollPane createFieldTable() {

		// The model works on the specification itself, so edits in the table write straight into
		// its field mappings.
		tableModel = new FieldMapTableModel(this,specification);
		table = new JTable(tableModel);

		// Reordering stays off because the header listener and the model address columns by fixed
		// index, with column 2 as Exclude.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(new HeaderMouseAdapter(this));
		
		// The combo editor gets a Vector copy of allFields taken now; a later setAllFields reaches
		// the table only through setControlsEnabled.
		table.getColumnModel().getColumn(1).setCellEditor(
		    new ComboBoxCellEditor(new Vector(allFields)));

		return new JScrollPane(table);

	}

	/**
	 * Built on first use and then reused; each item's action command defaults to its text, which
	 * actionPerformed matches.
	 */
	final JPopupMenu getHeaderPopupMenu() {
		if (headerPopupMenu == null) {
			headerPopupMenu = new JPopupMenu();
			
			JMenuItem headerMenuItem = new JMenuItem("Exclude All");
			headerMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			headerMenuItem.addActionListener(this);
			headerPopupMenu.add(headerMenuItem);
			
			headerMenuItem = new JMenuItem("Include All");
			headerMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			headerMenuItem.addActionListener(this);
			headerPopupMenu.add(headerMenuItem);
			
		}
		return headerPopupMenu;
	}

	/**
	 * Writes the flag into column 2 of every row, then refreshes the whole table once.
	 */
	private void setAllSkipped(boolean skip) {
		
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			tableModel.setValueAt(skip,row,2);
		}
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * Besides toggling the buttons, this rebuilds the model from the current specification and
	 * reinstalls the combo editor, because setModel recreates the columns and drops the editor set
	 * on column 1.
	 */
	public void setControlsEnabled(boolean enabled) {
	  mapByNameButton.setEnabled(enabled);
	  mapByOrderButton.setEnabled(enabled); 
	  tableModel = new FieldMapTableModel(this,specification); 
	  table.setModel(tableModel);
	  table.getColumnModel().getColumn(1).setCellEditor(
		    new ComboBoxCellEditor(new Vector(allFields)));
	  tableModel.fireTableDataChanged();
	}
	
	public void actionPerformed(ActionEvent e) { 
	  String command = e.getActionCommand();
	  
	  if (command.equals("Map")) {	  	
		  if (allFields != null) {
		  	if (allFields.size() > 0) {
			    boolean mapped = false;
			    
			    // Rows with a null source name are left alone; a name with no match marks its row
			    // excluded and keeps its existing target. Example: sources A and B with targets
			    // [A, C] map A to A and exclude B.
			    for (int i = 0; i < tableModel.getRowCount(); i++) {
				    Object sourceName = tableModel.getValueAt(i,0);
				    if (sourceName != null) {
							if (allFields.contains(sourceName)) {
		            tableModel.setValueAt(sourceName,i,1);
							} else {
								// skip
								tableModel.setValueAt(Boolean.TRUE,i,2);
							}									
					    mapped = true;
				    }
			    }
	        
			    if (mapped) tableModel.fireTableDataChanged();
		  	} else {
		  	  System.out.println("allFields null"); 
		  	}
		  } 
	  } else if (command.equals("MapOrder")) { // MapOrder 
	  	if (allFields != null) {
		  	// Exclude flags are not touched, and rows beyond the target count keep their targets.
		  	// Example: three rows and two targets give rows 0 and 1 targets 0 and 1, while row 2
		  	// is unchanged.
		  	if (allFields.size() > 0) {
				    // Row i gets target field i. The loop stops when either the target fields
				    // or the table rows run out.
				    for (int i = 0; i < allFields.size() && i < tableModel.getRowCount(); i++) {	            
		            tableModel.setValueAt(allFields.get(i),i,1); 
				    }
				   tableModel.fireTableDataChanged();
		  	}
	  	}
	  } else if (command.equals("Exclude All")) {
	  	// Exclude All and Include All arrive from the header popup built in getHeaderPopupMenu.
	  	setAllSkipped(true);
	  } else if (command.equals("Include All")) {
	  	setAllSkipped(false);
	  }    
	}
}
