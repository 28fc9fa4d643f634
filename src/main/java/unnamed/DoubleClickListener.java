package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// flags a mouse press that follows a tree click within a second while busy
class DoubleClickListener extends MouseAdapter
{
	final BusyGlassPane owner;

	DoubleClickListener(BusyGlassPane owner)
	{
		this.owner= owner;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// A press within 1000 ms of VDTree.clickTime while busy sets the flag. This listener never
		// clears it.
		if(System.currentTimeMillis() - VDTree.clickTime < 1000L && Main.isBusy())
		{
			SystemExplorer.collapseRequested= true;
		}
	}
}
