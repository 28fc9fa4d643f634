/*
 * Option panel for the server-update dialog: two checkboxes, both ticked at start, choose IFS
 * files and library objects, and runUpdate starts an update-server check for a system through
 * UpdateChecker.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class UpdateOptionsPanel extends JPanel {
	JCheckBox ifsCheckBox;
	JCheckBox libraryCheckBox;
	final ContextActionHandler owner;
	
	public UpdateOptionsPanel(ContextActionHandler owner) {
		super(new GridBagLayout());
		this.owner = owner;
		buildLayout();
	}

	private void buildLayout() {
		GridBagConstraints gbc = new GridBagConstraints();	
		ifsCheckBox = new JCheckBox("IFS Files (/examplesoft/surveyor/ directory).", true);
		libraryCheckBox = new JCheckBox("Library Objects (SURVEYOR library).", true);

		gbc.anchor = GridBagConstraints.WEST;
		// The label and both checkboxes share one 3-pixel inset and a west anchor and stack in
		// column 0, rows 0 to 2.
		Insets bordes = new Insets(3, 3, 3, 3);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = bordes;
		add(new JLabel("Select components to update : "), gbc);
		
		gbc.gridx = 0; 
		gbc.gridy = 1;
		add(ifsCheckBox, gbc);
		gbc.gridx = 0; 
		gbc.gridy = 2;
		add(libraryCheckBox, gbc);
	}

	public boolean isIfsSelected() {
		return ifsCheckBox.isSelected();
	}

	public boolean isLibrarySelected() {
		return libraryCheckBox.isSelected();
	}

	/**
	 * updateLibrary is passed straight to checkUpdateServer; ContextActionHandler passes true only
	 * when both boxes are ticked.
	 */
	final void runUpdate(Main main, VDSystem system, Component c, boolean updateLibrary) {
		new UpdateChecker(UpdateSource.UPDATE_SERVER, 
				main.connectionManager.getAS400(system), c).checkUpdateServer(main, system, updateLibrary);
	}

}
