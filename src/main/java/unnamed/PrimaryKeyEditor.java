/*
 * Edits a table's primary key through a name field, a list of the table's valid columns that are
 * not in the key, and an ordered list of key columns. Select and Deselect, or double-clicks, move
 * the selected columns between the lists. Move Up and Move Down reorder the key list, whose order
 * becomes each key column's sequence. Both lists are filled from the table when the panel is
 * built. buildPrimaryKeys turns the name field and key list into new DBPrimaryKey objects.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBPrimaryKey;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This panel allows the user to change the table's primary key.
 *
 */
public class PrimaryKeyEditor
	extends BasePanel
	implements ActionListener, MouseListener {

	protected InputTextField keyNameField = null;

	protected JList columnList = null;
	protected JList keyColumnList = null;

	protected JButton selectButton = null;
	protected JButton deselectButton = null;
	protected JButton moveUpButton = null;
	protected JButton moveDownButton = null;

	protected DefaultListModel columnModel = null;
	protected DefaultListModel keyColumnModel = null;

	protected DBTable table = null;

	public PrimaryKeyEditor(
		DBTable table,
		Main main,
		VDSystem system,
		int mode,
		TableDefinitionDialog owner) {

		setName("Primary Keys - [" + table.getTableName() + "]");
		setSize(500, 300);

		setLayout(new BorderLayout(10, 10));
		this.table = table;
		
		add(createNamePanel(), BorderLayout.NORTH);
		// Must follow createNamePanel, because building the key list calls loadKeyColumns, which
		// writes keyNameField.
		add(createCenterPanel(), BorderLayout.CENTER);
	}

	protected Container createNamePanel() {
		JPanel namePanel = new JPanel();

		namePanel.setLayout(new BorderLayout(5, 0));
		keyNameField = new InputTextField();
		JLabel label = new JLabel("Primary Key Name ");

		namePanel.add(label, BorderLayout.WEST);
		namePanel.add(keyNameField, BorderLayout.CENTER);

		return namePanel;
	}

	protected Container createColumnsPanel() {
		JPanel columnsPanel = new JPanel();

		columnsPanel.setLayout(new BorderLayout(0, 5));
		// Both list panels get the same preferred size so the two lists show at equal width.
		columnsPanel.setPreferredSize(new Dimension(200, 200));

		columnModel = new DefaultListModel();
		columnList = new JList(columnModel);
		// The mouse listener handles double-clicks, which move the selected columns into the key.
		columnList.addMouseListener(this);
		loadColumns();
		JScrollPane columnsScroller = new JScrollPane(columnList);

		JLabel label = new JLabel("Columns ");

		columnsPanel.add(label, BorderLayout.NORTH);
		columnsPanel.add(columnsScroller, BorderLayout.CENTER);

		return columnsPanel;
	}

	protected Container createKeyColumnsPanel() {
		JPanel keyColPanel = new JPanel();
		keyColPanel.setLayout(new BorderLayout(0, 5));
		keyColPanel.setPreferredSize(new Dimension(200, 200));

		keyColumnModel = new DefaultListModel();
		keyColumnList = new JList(keyColumnModel);
		keyColumnList.addMouseListener(this);
		loadKeyColumns();

		JScrollPane keyColumnsScroller = new JScrollPane(keyColumnList);

		JLabel label = new JLabel("Primary Key Columns ");

		keyColPanel.add(label, BorderLayout.NORTH);
		keyColPanel.add(keyColumnsScroller, BorderLayout.CENTER);

		return keyColPanel;
	}

	protected Container createCenterPanel() {
		Box box = new Box(BoxLayout.X_AXIS);

		box.add(createColumnsPanel());
		box.add(Box.createHorizontalStrut(15));
		box.add(createSelectButtons());

		box.add(Box.createHorizontalStrut(15));

		box.add(createKeyColumnsPanel());

		box.add(Box.createHorizontalStrut(15));
		box.add(createMoveButtons());

		return box;
	}

	protected Container createSelectButtons() {
		Box box = new Box(BoxLayout.Y_AXIS);
		selectButton = new JButton(Main.resources.getIcon("moveright.gif"));
		deselectButton = new JButton(Main.resources.getIcon("moveleft.gif"));
		selectButton.setActionCommand("Select");
		deselectButton.setActionCommand("Deselect");
		selectButton.addActionListener(this);
		deselectButton.addActionListener(this);

		box.add(Box.createVerticalGlue());
		box.add(selectButton);
		box.add(Box.createVerticalStrut(20));
		box.add(deselectButton);
		box.add(Box.createVerticalGlue());

		return box;
	}

	protected Container createMoveButtons() {
		Box box = new Box(BoxLayout.Y_AXIS);

		moveUpButton = new JButton(Main.resources.getIcon("moveup.gif"));
		moveDownButton = new JButton(Main.resources.getIcon("movedown.gif"));
		moveUpButton.setActionCommand("Move Up");
		moveDownButton.setActionCommand("Move Down");
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);

		box.add(Box.createVerticalGlue());
		box.add(moveUpButton);
		box.add(Box.createVerticalStrut(20));
		box.add(moveDownButton);
		box.add(Box.createVerticalGlue());

		return box;
	}

	/**
	 * Dispatches on the action command strings set in createSelectButtons and createMoveButtons.
	 */
	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
		if (command.equals("Select")) {
			selectColumns();
		}

		else if (command.equals("Deselect")) {
			deselectColumns();
		}

		else if (command.equals("Move Up")) {
			moveKeyColumnUp();
		}

		else if (command.equals("Move Down")) {
			moveKeyColumnDown();
		}
	}

	/**
	 * Each key entry overwrites the name field, so the last entry's name is shown; entries whose
	 * column the table cannot find are skipped.
	 */
	protected void loadKeyColumns() {
		keyColumnModel.removeAllElements();

		Vector keys = table.getPrimaryKeys();
		Iterator iter = keys.iterator();
		DBPrimaryKey primKey = null;
		while (iter.hasNext()) {
			primKey = (DBPrimaryKey) iter.next();
			keyNameField.setText(primKey.getPKName());
			DBColumn col = table.getColumn(primKey.getColumnName());
			if (col != null) {
				keyColumnModel.addElement(col);
			}
		}
	}

	/**
	 * Skips invalid columns and columns already in the key, so each column shows in only one of
	 * the two lists.
	 */
	protected void loadColumns() {
		columnModel.removeAllElements();
		int size = table.getColumnCount();
		for (int i = 0; i < size; i++) {
			DBColumn col = table.getColumnAt(i);
			if (!col.isValidColumn()) {
				continue;
			}

			if (table.isPrimaryKey(col)) {
				continue;
			}

			columnModel.addElement(col);
		}
	}

	/**
	 * Appends each selected column to the end of the key list in selection order; with nothing
	 * selected nothing moves.
	 */
	protected void selectColumns() {
		Object selValues[] = columnList.getSelectedValues();
		int length = selValues.length;

		for (int i = 0; i < length; i++) {
			columnModel.removeElement(selValues[i]);
			keyColumnModel.addElement(selValues[i]);
		}
	}

	/**
	 * Returned columns are appended at the end of the column list, not put back at their old
	 * position.
	 */
	protected void deselectColumns() {
		Object selValues[] = keyColumnList.getSelectedValues();
		int length = selValues.length;

		for (int i = 0; i < length; i++) {
			keyColumnModel.removeElement(selValues[i]);
			columnModel.addElement(selValues[i]);
		}
	}

	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	/**
	 * With a blank name field the name is "PK_" plus the current time in milliseconds. Every
	 * column shares that name, and its sequence is its list position plus 1. For example, the key
	 * list [ID, CODE] yields ID with sequence 1 and CODE with sequence 2. An empty key list gives
	 * an empty vector.
	 */
	public Vector buildPrimaryKeys() {
		Vector keys = new Vector();
		String keyName = "PK_" + System.currentTimeMillis();
		
		if (keyNameField.getText().trim().length()!=0)
			keyName = keyNameField.getText().trim();

		for (int i = 0; i < keyColumnModel.size(); i++) {
			DBColumn col = (DBColumn) keyColumnModel.elementAt(i);
			
			DBPrimaryKey pkey = new DBPrimaryKey(
				col.getTableCatalog(),
				col.getTableSchema(),
				col.getTableName(),
				col.getColumnName(),
				(short) (i + 1),
				keyName);

			keys.add(pkey);
		}
		return keys;
	}

	/**
	 * With several rows selected, both calls refer to the lowest selected index, so only that row
	 * moves; index 0 or no selection (-1) does nothing. For example, the row at index 2 moves to 1
	 * and stays selected.
	 */
	protected void moveKeyColumnUp() {
		Object value = keyColumnList.getSelectedValue();
		int index = keyColumnList.getSelectedIndex();

		if (index <= 0)
			return;

		keyColumnModel.removeElementAt(index);
		keyColumnModel.insertElementAt(value, index - 1);

		keyColumnList.setSelectedIndex(index - 1);
		keyColumnList.ensureIndexIsVisible(index - 1);
	}

	protected void moveKeyColumnDown() {
		Object value = keyColumnList.getSelectedValue();
		int index = keyColumnList.getSelectedIndex();

		// No selection, or the last row, does nothing; with 3 rows, index 2 is already last and
		// returns.
		if (index < 0 || index >= keyColumnModel.size() - 1)
			return;

		keyColumnModel.removeElementAt(index);
		keyColumnModel.insertElementAt(value, index + 1);

		keyColumnList.setSelectedIndex(index + 1);
		keyColumnList.ensureIndexIsVisible(index + 1);
	}

	/**
	 * Only left double-clicks count; locationToIndex returns -1 for an empty list, and the row the
	 * first click selected is the one moved.
	 */
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() == 2) {
			if (SwingUtilities.isLeftMouseButton(me)) {
				if (me.getSource().equals(columnList)) {
					int index = columnList.locationToIndex(me.getPoint());
					if (index != -1) {
						selectColumns();
					}
				}
				else if (me.getSource().equals(keyColumnList)) {
					int index = keyColumnList.locationToIndex(me.getPoint());
					if (index != -1) {
						deselectColumns();
					}
				}
			}
		}
	}

	/**
	 * Empty bodies satisfy MouseListener; only mouseClicked is used.
	 */
	public void mousePressed(MouseEvent me) {		
	}
	public void mouseReleased(MouseEvent me) {		
	}
	public void mouseEntered(MouseEvent me) {		
	}
	public void mouseExited(MouseEvent me) {		
	} 
}
