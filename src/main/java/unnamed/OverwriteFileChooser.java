package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class extends JFileChooser to ask the user for confirmation
 * before an already existing file is selected.
 */

public class OverwriteFileChooser extends JFileChooser {

/**
 * Creates the file chooser.
 * @param theDirectoryPath The name of the directory where the file should be located.
 */

	public OverwriteFileChooser(String theDirectoryPath) {
		super(theDirectoryPath);
	}

/**
 * Creates the file chooser.
 */

	public OverwriteFileChooser() {
	}

/**
 * Approves the user selected file.  If the file already exists
 * it will display the overwrite confirmation dialog.  If the user
 * confirms the overwrite then the selection is approved.  Otherwise
 * the selection is not approved and the chooser stays open.
 */

	public void approveSelection() {
		// Returning without calling super leaves the chooser open for another choice.
		if(confirmOverwrite(getSelectedFile()) == false)
			return;
		
		super.approveSelection();
	}

	private boolean confirmOverwrite(File file) {
		boolean confirmToUse = true;
		    
		// A file that does not exist is approved without any prompt.
		if(file.exists()) { //ask whether to overwrite?
			int result = MessageDialogs.confirmReplace(this, file.toString());
				
			// Only YES_OPTION confirms. Any other answer keeps the chooser open.
			if(result != JOptionPane.YES_OPTION)
				confirmToUse = false;
		}
		 
		return confirmToUse;
	}

}
