package unnamed;

import java.awt.Cursor;

import javax.swing.JComponent;

/** Glass pane laid over a window while the program is busy; it shows the wait cursor. */
public class BusyGlassPane extends JComponent
{
	public BusyGlassPane()
	{
		super();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		addMouseListener(new DoubleClickListener(this));
	}
}
