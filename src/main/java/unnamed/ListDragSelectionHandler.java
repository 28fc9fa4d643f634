/*
 * Lets a left-button drag on the list select the range from the pressed cell to the cell under the
 * pointer, scrolling that cell into view. mousePressed records the press point, mouseDragged reads
 * it and mouseReleased clears it, so only drags that follow a press act; Shift drags and consumed
 * events are left alone.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

	class ListDragSelectionHandler extends MouseInputAdapter
	{
		Point pressPoint=null;
		final RemarksList list;

ListDragSelectionHandler(RemarksList list)
{
	super();
	this.list=list;
}

public void mousePressed(MouseEvent e)
{
	pressPoint=e.getPoint();
}

public void mouseReleased(MouseEvent e)
{
	pressPoint=null;
}

public void mouseDragged(MouseEvent e)
{
JList lst=(JList)e.getSource();

	if(pressPoint!=null && !e.isConsumed() && SwingUtilities.isLeftMouseButton(e) && !e.isShiftDown()) 
	{
	int curr_index=lst.locationToIndex(e.getPoint());

		if (curr_index==-1) return;
		// Nothing changes while the pointer is still over the pressed cell.
		if (curr_index==lst.locationToIndex(pressPoint)) 
		return;

	Rectangle r=lst.getCellBounds(curr_index,curr_index);
		if (r==null) return;
		
		lst.scrollRectToVisible(r);
		
	int local_pindex=lst.locationToIndex(pressPoint);
	int local_cindex=local_pindex;
		
		// With Control held, the net effect is that the range from the pressed cell to the current
		// cell is selected when the pressed cell was selected and deselected otherwise, leaving
		// other selections in place.
		if (e.isControlDown()) 
		{ 
			if(lst.isSelectedIndex(local_cindex)) 
			{
				lst.removeSelectionInterval(local_cindex,local_pindex);
				lst.addSelectionInterval(local_cindex,curr_index);
			}
			else 
			{
				lst.addSelectionInterval(local_cindex,local_pindex);
				lst.removeSelectionInterval(local_cindex,curr_index);
			}
		}
		else 
		{
			lst.setSelectionInterval(local_pindex,curr_index);
		}
	}
}
}
