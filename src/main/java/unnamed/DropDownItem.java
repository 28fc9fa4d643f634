/*
 * A popup menu entry for DropDownButton holding an icon, label and action command. It registers
 * its owner as its action listener, so choosing it in the popup runs the owner's actionPerformed,
 * which moves the button's selection to this entry.
 */
package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class DropDownItem extends JMenuItem {
	final DropDownButton owner;

	public DropDownItem(DropDownButton owner, Icon image, String label, String actionCommand) {
		super(label, image);
		this.owner = owner;
		setActionCommand(actionCommand);
		addActionListener(owner);
		setHorizontalTextPosition(SwingConstants.RIGHT);
	}	// public DropDownItem(DropDownButton owner,Icon image,String label,String actionCommand)

	/**
	 * Both image getters cast, so the icon, and the disabled icon Swing supplies for it, must be
	 * ImageIcon instances.
	 */
	public Image getIconImage() {
		return ((ImageIcon) getIcon()).getImage();
	}

	public Image getDisabledImage() {
		return ((ImageIcon) getDisabledIcon()).getImage();
	}

	/**
	 * The copy is bound to the same owner and so also reports to it when chosen.
	 */
	public DropDownItem copy() {
		return new DropDownItem(owner, getIcon(), getText(), getActionCommand());
	}

	public String toString() {
		return "DropDownItem [actionCommand=" + getActionCommand() + ", disabledImage=" + ((ImageIcon) getDisabledIcon()).toString() + ", enabled=" + isEnabled() + ", image=" + ((ImageIcon) getIcon()).toString() + ", text=" + getText() + "]";
	}
}
