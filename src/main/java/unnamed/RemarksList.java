/*
 * A JList that installs the drag-selection handler on itself and shows, as its tooltip, the
 * remarks of the DBTable under the pointer.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBTable;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class RemarksList extends JList
{
	final TableSelectionPanel owner;

public RemarksList(TableSelectionPanel owner,ListModel model)
{
	super(model);
	this.owner=owner;
	
	ListDragSelectionHandler handler=new ListDragSelectionHandler(this);
	addMouseMotionListener(handler);
	addMouseListener(handler);
}

/**
 * Returns null, meaning no tooltip, when the pointer is on no cell, the element is not a DBTable,
 * or its remarks are null or blank.
 */
public String getToolTipText(MouseEvent e)
{
int index=locationToIndex(e.getPoint());
	
	if(index>-1) 
	{
		Object ob=getModel().getElementAt(index);
		if (ob instanceof DBTable)
		{
			String s=((DBTable)ob).getRemarks();
			if (s!=null && s.trim().length()>0) return s;
		}
	}
	return null;
}

}
