package unnamed;

import java.awt.Cursor;

import javax.swing.JComponent;

public class HandCursorPanel extends JComponent
{
	public HandCursorPanel()
	{
		super();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		addMouseListener(new DoubleClickListener(this));
	}
}
