/*
 * Radio button that ignores setEnabled while its allowed flag is false, so its owner can lock it
 * in its current enabled state for the whole life of the dialog.
 */
package unnamed;

import javax.swing.JRadioButton;

class ColumnHeadingRadioButton extends JRadioButton {
	
	boolean allowed = true;
	final ColumnHeadingOptions owner;
	
	ColumnHeadingRadioButton(ColumnHeadingOptions owner, String title) {
		super(title);
		this.owner = owner;
	}
	
	public boolean isAllowed() {
		return allowed;
	}
	
	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		if (isAllowed()) {
		    super.setEnabled(enabled);
		}
	}
}
