/*
 * Panel for saving, opening or deleting stored file layouts, with the mode passed to the
 * constructor choosing the action. On first activation, onActivated starts LayoutSaveTask, which
 * fills layoutTable with the layouts of the editor's library and file in the background. The OK
 * button carries out the mode's action. Save builds or reuses a FileLayoutReference and hands it
 * to the editor panel, open rereads the selected record and opens it, and delete passes control to
 * DeleteLayoutAction. Unless a warning or a Cancel choice returns early, actionPerformed ends by
 * disposing the enclosing JDialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LayoutDialog extends BasePanel implements ContextProvider,
		ActionListener, TableActionListener {
	Main mainApp;

	/**
	 * Editor panel that supplies the system, library and edited file the layouts belong to, and
	 * that performs the save.
	 */
	FileEditorPanel entry;

	// 0 = save, 1 = open, 2 = delete
	int mode;

	SortableTable layoutTable;

	JButton okButton;

	JButton cancelButton;

	InputTextField nameField;

	InputTextField descriptionField;

	JCheckBox authorityBox;

	/**
	 * Set by refresh from the selected row and returned by getContext; null until refresh has run
	 * once.
	 */
	ActionContext worker = null;

	/**
	 * Guards onActivated so the focus setup and the layout load happen only once.
	 */
	boolean firstShow = true;

	public LayoutDialog(Main mainApp, FileEditorPanel entry, int mode) {
		this.entry = entry;
		this.mainApp = mainApp;
		this.mode = mode;
		if (mode == 0)
			setName("Save Layout");
		else if (mode == 1)
			setName("Open Layout");
		else
			setName("Delete Layout");
		setLayout(new BorderLayout(0, 5));
		setSize(512, 270);
		// The spec alternates column header and width; columns are later found by header through
		// indexOfColumnName, so renaming a header here breaks those lookups.
		layoutTable = new SortableTable(
				this,
				"Layout Name|130|Library|100|File|100|Member|100|Description|130|Format ID|100|Owner|100|Journal|100|Last Change User|100|Last Change Timestamp|150");
		layoutTable
				.setFirstColumnRenderer(new ColoredCellRenderer(Main.resources.layoutTableColor));
		add(layoutTable.createPanel(), BorderLayout.CENTER);
		add(buildInputPanel(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	private JPanel buildInputPanel() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		FormPanel form = new FormPanel(3);
		form.add(new JLabel("Layout Name:"));
		nameField = createNameField();
		form.add(nameField);
		descriptionField = FileLayoutManager.createDescriptionField();
		form.add(new JLabel(" Layout Description:"));
		form.add(descriptionField);
		authorityBox = new JCheckBox();
		authorityBox.setText("Set Layout Authority");
		form.addComponentAligned(authorityBox, true);
		// The input form is shown only in save mode. Its fields are still created in every mode,
		// because actionPerformed and onRowSelected refer to them.
		if (mode == 0)
			mainPanel.add(form, BorderLayout.CENTER);
		okButton = ButtonFactory.createOkButton(this);
		cancelButton = ButtonFactory.createCancelButton(this);
		mainPanel.add(ButtonFactory.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
		return mainPanel;
	}

	/**
	 * Builds the layout-name field with case mode 1, 20 visible columns and a 20-character limit.
	 */
	public static InputTextField createNameField() {
		new InputTextField();
		InputTextField nField = new InputTextField();
		// upper case
		nField.setCaseMode(1);
		nField.setColumns(20);
		nField.setMaxLength(20);
		return nField;
	}

	/**
	 * Sets the busy state and starts LayoutSaveTask, whose execute clears it again; if starting
	 * the task throws, the busy state is cleared here instead.
	 */
	private void save() {
		try {
			setBusyState(true);
			new LayoutSaveTask(this).startThread();
		}
		catch (Exception e) {
			e.printStackTrace();
			setBusyState(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any other source, such as Cancel, skips straight to disposing the dialog.
		if (e.getSource() == okButton) {
			if (mode == 2) {
				if (layoutTable.getSelectedRow() == -1) {
					MessageDialogs.showMessage(this, "Notice",
							"No layouts selected", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// refresh must run first so that worker holds the reference for the selected row
				// before the delete is confirmed.
				refresh();
				DeleteLayoutAction.confirmAndDelete(this);
			}
			else {
				// Wait cursor on the enclosing dialog; each early return below resets it, as does
				// the normal path.
				setBusy(true);
				String userId = mainApp.connectionManager.getUserName(entry.system);
				if (mode == 0) {
					if (nameField.getText().trim().length() == 0) {
						MessageDialogs.showMessage(this, "Notice",
								"Layout name is required",
								JOptionPane.WARNING_MESSAGE);
						nameField.requestFocus();
						setBusy(false);
						return;
					}
					
					String layoutName = nameField.getText().trim();
					boolean overwrite = false;
					String owner = userId;
					// A selected row matters only if it names the same layout, library and file
					// being saved; ownership then decides between a silent overwrite and asking
					// the user.
					int selectedRow = layoutTable.getSelectedRow();
					if (selectedRow != -1) {
						String libraryName = entry.library;
						String fileName = entry.editedFileName;
						String userName = userId;
						String selectedLayoutName = layoutTable.getModel()
								.getValueAt(selectedRow,
										layoutTable.indexOfColumnName("Layout Name"))
								.toString();
						String selectedLibraryName = layoutTable.getModel()
								.getValueAt(selectedRow,
										layoutTable.indexOfColumnName("Library"))
								.toString();
						String selectedFileName = layoutTable.getModel()
								.getValueAt(selectedRow,
										layoutTable.indexOfColumnName("File"))
								.toString();
						String selectedOwner = layoutTable.getModel()
								.getValueAt(selectedRow,
										layoutTable.indexOfColumnName("Owner"))
								.toString();
						// Example: saving ABC while row ABC in the same library and file is
						// selected overwrites silently if the current user owns it; with another
						// owner the three-way question is shown.
						if (selectedLayoutName.equals(layoutName)
								&& selectedLibraryName.equals(libraryName)
								&& selectedFileName.equals(fileName)) {
							if (selectedOwner.equals(userId))
								overwrite = true;
							else {
								// ask user what to do...
								String msg = "Layout:  " + layoutName + "\n"
										+ "File:" + "    " + libraryName.trim()
										+ "/" + fileName.trim()
										+ "\n"
										+ "already exists with owner "
										+ selectedOwner
										+ "\n\n"
										+ "Press Overwrite to update this layout\n"
										+ "Press Save As New to save new layout with owner "
										+ userName;
								String action = MessageDialogs.showOptionDialog(
										this, msg, "Layout already exists",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										new String[] { "Overwrite",
												"Save As New", "Cancel" },
										"Overwrite");
								// A null choice means the option dialog was closed without a
								// button; like Cancel, this returns before the dispose, so the
								// layout dialog stays open.
								if (action == null || action.equals("Cancel")) {
									setBusy(false);
									return;
								}
								else if (action.equals("Overwrite")) {
									overwrite = true;
									owner = selectedOwner;
								}
								else if (action.equals("Save As New"))
									owner = userName;
							}
						}
					}
					String description = descriptionField.getText().trim();
					// Looks up a stored record for this name and the chosen owner; if one exists
					// it is updated in place and overwrite is forced true, whatever was decided
					// above.
					FileLayoutReference ref = mainApp.connectionManager.getLayoutRecord(entry.system,
							entry.library, entry.getFileName(), layoutName,
							owner);
					if (ref != null) {
						ref.setDescription(description);
						ref.setMember(entry.getEditedMemberName());
						overwrite = true;
					}
					else {
						// No stored record yet, so a new reference is built from the edited file
						// and also carries the editor's long name.
						ref = new FileLayoutReference(entry.editedFileName,
								entry.library, layoutName, owner);
						ref.setDescription(description);
						ref.setLongName(entry.longName);
						ref.setMember(entry.getEditedMemberName());
					}
					// The authority checkbox state is passed along with the overwrite flag.
					entry.saveLayout(ref, authorityBox.isSelected(), overwrite);
				}
				else if (layoutTable.getSelectedRow() != -1) {
					// Open Layout: the selected layout is read in full and opened in the editor.
					refresh();
					// The reference refresh just built holds only the selected row's name and
					// owner plus the editor's library and file, so the full record is fetched with
					// those keys.
					FileLayoutReference ref = (FileLayoutReference) worker.getObject();
					ref = mainApp.connectionManager.getLayoutRecord(entry.system, ref.getLibrary(),
							ref.getFileName(), ref.getLayoutName(), ref.getUserId());
					// Opening is queued on the event thread; if no record comes back, nothing
					// opens, but the dialog still closes.
					if (ref != null)
						SwingUtilities.invokeLater(new OpenLayoutRunnable(entry, ref));
				}
				setBusy(false);
			}
		}
		((JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this))
				.dispose();
	}

	@Override
	public void onActivated() {
		// Focuses the name field in save mode, or OK otherwise, then starts loading the layout
		// list.
		if (firstShow) {
			firstShow = false;
			if (mode == 0)
				nameField.requestFocus();
			else
				okButton.requestFocus();
			save();
		}
	}

	@Override
	public JButton getDefaultButton() {
		return okButton;
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		// Keys go through doClick, so Escape and Enter take exactly the path of a mouse click in
		// actionPerformed.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
	}

	@Override
	public void onRowSelected(SortableTable table, int row) {
		// In save mode, picking a row copies its name and description into the inputs, which
		// prepares an overwrite of that layout.
		if (mode == 0) {
			nameField.setText(table.getModel().getValueAt(row, table.indexOfColumnName("Layout Name")).toString());
			descriptionField.setText(table.getModel().getValueAt(row, table.indexOfColumnName("Description")).toString());
		}
	}

	@Override
	public void onRowDoubleClicked(SortableTable table, int row) {
		// A double-click acts as OK for the current mode.
		okButton.doClick();
	}

	private void setBusy(boolean busy) {
		// The panel must sit inside a JDialog; the cursor is set on that dialog, not on the panel.
		JDialog container = (JDialog) SwingUtilities.getAncestorOfClass(
				JDialog.class, this);
		if (busy)
			container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		else
			container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void onRowRightClicked(SortableTable widget, int row, int x, int y) {
	}

	@Override
	public ActionContext getContext() {
		return worker;
	}

	@Override
	public void refresh() {
		// Requires a selected row. The reference pairs the row's Layout Name and Owner with the
		// editor's library and edited file, not with the row's Library and File columns.
		String layoutName = layoutTable.getModel()
				.getValueAt(layoutTable.getSelectedRow(),
						layoutTable.indexOfColumnName("Layout Name")).toString();
		String owner = layoutTable.getModel()
				.getValueAt(layoutTable.getSelectedRow(),
						layoutTable.indexOfColumnName("Owner")).toString();
		FileLayoutReference ref = new FileLayoutReference(entry.editedFileName,
				entry.library, layoutName, owner);
		// Replaces any earlier context held in worker.
		worker = new ActionContext(mainApp, entry.system, ref, this, null);
	}
}
