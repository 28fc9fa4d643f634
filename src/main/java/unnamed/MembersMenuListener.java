package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the owner's double-click handler for the row last stored by setRow, so the Members popup
 * item opens the same member dialog as a double-click.
 */
class MembersMenuListener implements ActionListener
	{
	
	int row = 1;

	final SaveFilePanel owner;
	
	MembersMenuListener(SaveFilePanel owner)
		{
		this.owner = owner;
		}
	
	@Override
	public void actionPerformed(ActionEvent e)
		{
		owner.onRowDoubleClicked(owner.table, getRow());
		}

	public int getRow()
		{
		return row;
		}

	public void setRow(int row) 
		{
		this.row = row;
		}
	
	}
