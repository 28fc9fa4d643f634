/*
 * Starts a full background load of its panel when the Load button fires, which fills and enables
 * the size and count fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadButtonListener implements ActionListener
{
	final LibraryDetailsPanel panel;

	LoadButtonListener(LibraryDetailsPanel panel)
	{
		this.panel =panel;
	}


	public void actionPerformed(ActionEvent ev)
	{
		panel.loadInfoInBackground(true);
	}
}
