package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The start row is written into the spec before the reload so that the rebuilt preview uses it.
 */
class StartRowListener implements ActionListener{
	final ExcelImportStep2Panel owner;
	
	StartRowListener(ExcelImportStep2Panel owner){
		this.owner = owner;
	}
	
	/**
	 * Applies the start row and reloads the table.
	 * 
	 */
	public void actionPerformed(ActionEvent ae){
		owner.applyToSpecification();
		owner.reloadTable();
	}
}
