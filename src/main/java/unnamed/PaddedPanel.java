/*
 * Panel that reports a fixed 10-pixel inset on each side and serves as a padded dialog content
 * pane.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JPanel;

class PaddedPanel extends JPanel
{
	final RegisterDialog dialog;
	PaddedPanel(RegisterDialog dialog)
	{
  	super();
  	this.dialog = dialog;
	}

	@Override
	public Insets getInsets()
  {
    return new Insets(10, 10, 10, 10);
  }
}
