package unnamed;

import java.awt.Cursor;

import javax.swing.JComponent;

public class HandCursorPanel extends JComponent
{
	public HandCursorPanel()
	{
		super();
		// Cursor type 3 is Cursor.WAIT_CURSOR.
		setCursor(Cursor.getPredefinedCursor(3));
		addMouseListener(new DoubleClickListener(this));
	}
}
