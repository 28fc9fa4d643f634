/*
 * Routes Search, Close and Reset All clicks of a BaseSearchFrame to its search, closeWindow and
 * resetAll methods by matching the action command text; any other command is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener
	implements ActionListener {
	final BaseSearchFrame owner;

   ButtonActionListener(BaseSearchFrame owner)
	{
	   super();
	   this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	   String cmd = e.getActionCommand();

	   if ("Search".equals(cmd))
		  owner.search();
	   else
	   if ("Close".equals(cmd))
		  owner.closeWindow();
	   else
	   if ("Reset All".equals(cmd))
		  owner.resetAll();

	}
}
