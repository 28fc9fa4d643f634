/*
 * Opens a context menu when the right mouse button is released over column 3 of the table header.
 * The menu is built on first use and kept on the table. Its single Change All item sends its
 * action to FileTable.actionPerformed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class FileTableHeaderPopupListener extends MouseAdapter
{
	int column;
	final FileTable table;
	final FtpMemberTransferPanel panel;
	
	FileTableHeaderPopupListener(final FileTable table, FtpMemberTransferPanel panel)
	{
		super();
		this.table = table;
		this.panel = panel;
	}

	@Override
	public void mouseReleased(final MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e) &&
			e.getSource() instanceof JTableHeader)
		{
			// columnAtPoint gives a view index; the panel disables header reordering, so the index
			// equals the model column.
			column = table.columnAtPoint(
				new Point(e.getX(), e.getY()));
			if (column == 3)
			{
				if (this.table.popupMenu == null)
				{
					this.table.popupMenu = new JPopupMenu();
					JMenuItem menuItem = new JMenuItem("Change All");
					menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
					menuItem.addActionListener(this.table);
					this.table.popupMenu.add(menuItem);
				}
				PopupUtil.showPopupWithinScreen((Component)e.getSource(),
					this.table.popupMenu, e.getX(), e.getY());
			}
		}
	}
}
