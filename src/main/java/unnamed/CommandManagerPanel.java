/*
 * Shows every stored custom command in a sortable, multi-select table and lets the user view, add,
 * edit, copy or delete them. Buttons, popup menu items and double-clicks all lead into
 * actionPerformed, which dispatches on the action text and opens a CustomCommandDialog in the
 * matching mode. Column 0 of each row holds the SurveyorCommand object itself, so actions recover
 * the command from the model row after mapping the view row through viewToModel. Deletions go
 * through Main.customCommands, and loadCommands then rebuilds the table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class CommandManagerPanel extends BasePanel implements ActionListener, TableActionListener {
	SortableTable commandTable;
	VDSystem system;
	Main main;
	JMenu popupMenu = null;
	JButton viewButton, editButton, deleteButton, copyButton;
	JMenuItem viewItem, editItem, deleteItem, copyItem;
	int selectedModelRow;

	public CommandManagerPanel(Main main, VDSystem system) {
		this.main = main;
		this.system = system;
		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.setSize(590, 390);
		add(buildTable(), BorderLayout.CENTER);
		add(buildButtonBar(), BorderLayout.SOUTH);
		loadCommands();
	}

	private JPanel buildButtonBar() {
		JPanel buttonBar = new JPanel(new SpacedLayout());
		viewButton = new JButton("View");
		viewButton.setMnemonic('V');
		viewButton.addActionListener(this);

		JButton addButton = new JButton("Add");
		addButton.setMnemonic('A');
		addButton.addActionListener(this);

		editButton = new JButton("Edit");
		editButton.setMnemonic('E');
		editButton.addActionListener(this);

		copyButton = new JButton("Copy");
		copyButton.setMnemonic('p');
		copyButton.addActionListener(this);

		deleteButton = new JButton("Delete");
		deleteButton.setMnemonic('D');
		deleteButton.addActionListener(this);

		JButton closeButton = ButtonFactory.createCloseButton(this);

		buttonBar.add(viewButton);
		buttonBar.add(addButton);
		buttonBar.add(editButton);
		buttonBar.add(copyButton);
		buttonBar.add(deleteButton);
		buttonBar.add(closeButton);
		return buttonBar;
	}

	private Container buildTable() {
		// Each column is a title followed by its width, all joined by pipes; the ten titles must
		// stay in the order in which loadCommands adds row values.
		String colInfo = "Command Name|170|Command|200|Object Type|100|Object Attribute|100|Member/File|100|Member Only|100|Member Attribute|100" +
			"|Prompt|100|IFS|50|Submit Parms|150";
		commandTable = new SortableTable(this, colInfo);
		commandTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		commandTable.multiSelect = true;
		return commandTable.createPanel();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// Close and Add need no selection, so they are handled before the selected-row check.
		if ("Close".equals(action)) {
			close();
			return;
		}

		if (action.equals("Add")) {
			openEditor(null, "Add");
			return;
		}

		// Only one row index is taken here; deleteSelected reads the whole selection itself.
		int row = commandTable.getSelectedRow();
		if (row == -1) {
			MessageDialogs.showError(this, "No command selected");
			return;
		}
		// Sorting can reorder the view, so the row index is mapped to the model before the command
		// is read.
		selectedModelRow = commandTable.viewToModel(row);
		if (action.equals("Delete")) {
			deleteSelected();
			return;
		}

		SurveyorCommand command = (SurveyorCommand) commandTable.model.getValueAt(selectedModelRow, 0);
		if (action.equals("View")) {
			openEditor(command, "View");
		} else if (action.equals("Edit")) {
			openEditor(command, "Edit");
		} else if (action.equals("Copy")) {
			openEditor(command, "Copy");
		}
	}

	private void close() {
		SurveyorUtilities.disposeWindow(this);
	}

	private void openEditor(SurveyorCommand command, String type) {
		// A null command is passed for Add; the type string tells the dialog which mode to open
		// in.
		new PanelDialog(this, new CustomCommandDialog(type, this, main, system, command), true);
	}

	protected void loadCommands() {
		// Rebuilds every row from Main.customCommands on each call rather than patching the
		// existing table.
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		Iterator<SurveyorCommand> iter = Main.customCommands.commandIterator();
		while (iter.hasNext()) {
			ArrayList<Object> row = new ArrayList<>();
			SurveyorCommand sc = iter.next();
			row.add(sc);
			row.add(sc.getCommand());
			row.add(sc.getObjectType());
			row.add(sc.getObjectAttribute());
			// The Member/File column shows Yes only when the command is for members but not
			// members only; for example member=true with memberOnly=true gives No here and Yes in
			// the next column.
			if (sc.isMember()) {
				if (!sc.isMemberOnly()) {
					row.add(toYesNo(true));
				} else {
					row.add(toYesNo(false));
				}
			} else {
				row.add(toYesNo(false));
			}
			row.add(toYesNo(sc.isMemberOnly()));
			row.add(sc.getMemberAttribute());
			row.add(toYesNo(sc.getPromptBeforeExecuting()));
			row.add(toYesNo(sc.getIFSCommand()));
			row.add(sc.getSubmitCommand());
			rows.add(row);
		}
		commandTable.setRowsFromList(rows);
		commandTable.refresh();
	}

	private String toYesNo(boolean value) {
		return SurveyorUtilities.toYesNo(value);
	}

	@Override
	public void onRowSelected(SortableTable source, int row) {
		selectedModelRow = commandTable.viewToModel(commandTable.getSelectedRow());
	}

	@Override
	public void onRowDoubleClicked(SortableTable source, int row) {
		// Goes through the View button's path in actionPerformed, including its no-selection
		// check.
		viewButton.doClick();
	}

	@Override
	public void onRowRightClicked(SortableTable source, int row, int x, int y) {
		// The popup menu is built on the first right-click and then reused; its items copy the
		// button texts, so their default action commands match the strings that actionPerformed
		// compares.
		if (popupMenu == null) {
			popupMenu = new JMenu();
			viewItem = new JMenuItem(viewButton.getText());
			viewItem.addActionListener(this);
			editItem = new JMenuItem(editButton.getText());
			editItem.addActionListener(this);
			deleteItem = new JMenuItem(deleteButton.getText());
			deleteItem.addActionListener(this);
			copyItem = new JMenuItem(copyButton.getText());
			copyItem.addActionListener(this);
			popupMenu.add(viewItem);
			popupMenu.add(editItem);
			popupMenu.add(deleteItem);
			popupMenu.add(copyItem);
		}
		// Only Delete stays enabled when two or more rows are selected, since the other actions
		// open a single command.
		if (source.getSelectedRowCount() < 2) {
			viewItem.setEnabled(true);
			editItem.setEnabled(true);
			copyItem.setEnabled(true);
		} else {
			viewItem.setEnabled(false);
			editItem.setEnabled(false);
			copyItem.setEnabled(false);
		}
		MenuFactory.showPopupWithinScreen(source, popupMenu.getPopupMenu(), x, y);
	}

	private void deleteSelected() {
		String msg;
		boolean objectQuest = false;
		int answer = JOptionPane.NO_OPTION;
		SurveyorCommand command;
		int rows[] = commandTable.getSelectedRows();
		int modelRow;
		for (int i = 0; i < rows.length; i++) {
			modelRow = commandTable.viewToModel(rows[i]);
			command = (SurveyorCommand) commandTable.model.getValueAt(modelRow, 0);
			// The confirmation is asked once, on the first row, and that single answer applies to
			// every selected row.
			if (!objectQuest) {
				msg = "";
				if (rows.length == 1) {
					msg = "Are you sure you want to delete command " + command.getCommandName() + "?";
				} else {
					msg = "Are you sure you want to delete the selected commmands?";
				}
				answer = JOptionPane.showConfirmDialog(this, msg, "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				objectQuest = true;
			}
			if (answer == JOptionPane.YES_OPTION) {
				Main.customCommands.removeCommand(command);
			}
		}
		// Saving and reloading happen once after the loop, and only when the user confirmed.
		if (answer == JOptionPane.YES_OPTION) {
			Main.customCommands.saveAndNotify();
			loadCommands();
		}
	}

	@Override
	public JButton getDefaultButton() {
		return null;
	}

	@Override
	public String getTitle() {
		return "Custom Command Manager";
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_ESCAPE){
			close();
		}
	}

}
