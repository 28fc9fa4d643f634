/*
 * Base for the manager's auxiliary dialogs: lays out a BorderLayout panel with a 10-pixel margin
 * and a Close button in the south slot. That button calls close, which disposes the enclosing
 * window. Subclasses add their own north and center content.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Abstract base class for dialogs in LibraryListGroupManager
 */
abstract class LibraryDialogBase extends BasePanel {
	final LibraryListGroupManager owner;

	LibraryDialogBase(LibraryListGroupManager owner) {
		super();
		this.owner = owner;

		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		this.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	JPanel createButtonPanel() {
		JPanel p = new JPanel(new SpacedLayout(5));

		JButton btn = new JButton("Close");
		btn.addActionListener(new CloseListener(this));
		p.add(btn);

		return p;
	}

	void close() {
		SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Wraps each string in its own one-element list, e.g. [A, B] becomes [[A], [B]], the row form
	 * passed to setRowsFromList.
	 */
	ArrayList toRowList(ArrayList strings) {
		ArrayList rows = new ArrayList(strings.size());
		for (Iterator iter = strings.iterator(); iter.hasNext();) {
			String string = (String) iter.next();
			ArrayList row = new ArrayList(1);
			row.add(string);
			rows.add(row);
		}
		return rows;
	}
}
