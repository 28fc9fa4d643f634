/*
 * Shows a database query result one page at a time in a Swing table, with navigation buttons,
 * export, print, a field viewer and right-click menus for the header and the cells. The
 * constructor builds the table and navigation panel first, then wraps the ResultSet in a
 * PagedResultSet and loads the first page through initModel. It builds the menu bar and toolbar
 * last, because the toolbar copies state from menu items and reads the result set's scroll type.
 * Buttons, menu items and popups all report to this object, and actionPerformed dispatches on
 * their command strings. Page moves set a busy state and hand the work to background actions; the
 * mouse handlers set selectedColumn, which the cell, sort and field-viewer actions then read.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCBlobLocator;
import com.ibm.as400.access.AS400JDBCSQLXMLLocator;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Blob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings({ "serial", "unused", "rawtypes" })
public class SqlResultWindow extends BasePanel implements IdentifiedWindow, ActionListener, MouseListener, ListSelectionListener {

	protected Main main = null;
	protected VDSystem system = null;
	// Wraps the query ResultSet and tracks the current page; once the constructor returns normally
	// it is non-null, because a failure while creating it is rethrown.
	protected PagedResultSet resultPager = null;
	// Rows per page; fixed at construction and shown in the status bar.
	protected int pageSize;

	// The value "Procedure Results" switches the SQL label, button text, tooltip and showSql to
	// procedure handling.
	protected String resultType = "";
	private String sqlText = "";

	// Passed to PagedResultSet; when it is 1, Export All reuses the pager's column labels and
	// marks the header as already written.
	private int exportMode;
	// Holds the rows of the current page; tableModel is a sortable view over it, so sort commands
	// go to tableModel while data loading goes to pageModel.
	protected ResultSetTableModel pageModel = null;
	protected SortedTableModel tableModel = null;
	protected JTable table = null;
	protected JLabel statusLabel = null;
	protected JPopupMenu headerPopup = null;
	protected JPopupMenu cellPopup = null;
	// View column index of the last clicked or right-clicked cell or header, or -1 for none;
	// getSelectedValue and the sort commands read it.
	protected int selectedColumn = -1;
	// While true, release starts a QueryCanceller.
	protected boolean autoFetch = true;
	private DropDownButton exportAllButton;
	private DropDownButton exportPageButton;
	// Created once in createCellPopup and kept, because mouseReleased enables or disables it for
	// each cell before showing the popup.
	private JMenuItem showImageItem = null;
	private JMenuItem saveBlobItem = null;
	private String note = "";
	// Set by createFileMenu and read by createToolBar, so the menu bar must be built before the
	// toolbar.
	JMenuItem exportAllItem;
	JMenuItem exportPageItem;
	private JButton showSqlButton = null;

	// Uses the page size from preferences and export mode 0.
	public SqlResultWindow(Main main, VDSystem system, ResultSet resultSet, String queryType, String sqlText) throws SQLException {
		this(main, system, resultSet, queryType, sqlText, (int) Main.prefs.getSQLEditorPageSize(), 0);
	}

	// Same as above, but with the caller's export mode.
	public SqlResultWindow(Main main, VDSystem system, ResultSet resultSet, String queryType, String sqlText, int exportMode) throws SQLException {
		this(main, system, resultSet, queryType, sqlText, (int) Main.prefs.getSQLEditorPageSize(), exportMode);
	}

	// The order of the steps matters: createTable assigns table before initModel installs a model
	// on it, and createNavPanel creates statusLabel before showError may write to it.
	public SqlResultWindow(Main main, VDSystem system, ResultSet resultSet, String queryType, String sqlText, int pgeSize, int exportMode) throws SQLException {
		super();
		this.setName(queryType + " - " + system.getSystem());
		this.setSize(700, 525);
		this.main = main;
		this.system = system;
		this.pageSize = pgeSize;
		this.resultType = queryType;
		this.sqlText = sqlText;
		this.exportMode = exportMode;
		this.setLayout(new BorderLayout(10, 10));
		// The title set here joins the query type and the system name with " - ".
		add(createTable(), BorderLayout.CENTER);
		add(createNavPanel(), BorderLayout.SOUTH);
		// If creating the pager fails, the error goes to the status bar and is rethrown; if only
		// initModel fails, the window is still built around the pager and the status shows the
		// error.
		try {
			resultPager = new PagedResultSet(resultSet, pgeSize, exportMode);
			initModel();
		} catch (Exception e) {
			this.showError(e);
			if (resultPager == null)
				throw e;
		}
		// Built after the pager exists, because createFileMenu reads the result set type to decide
		// whether Export All is enabled.
		add(createNorthPanel(), BorderLayout.NORTH);
		headerPopup = createHeaderPopup();
		cellPopup = createCellPopup();
	}

	// Chains ResultSetTableModel over the pager and SortedTableModel over that, installs the chain
	// on the table, and only then loads the page data and sizes the columns.
	protected void initModel() throws SQLException {
		pageModel = new ResultSetTableModel(resultPager);
		tableModel = new SortedTableModel(pageModel);
		table.setModel(tableModel);
		pageModel.loadData();
		TableUtils.sizeColumns(table, 5);
	}

	protected JPanel createNorthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// createMenuBar must run before createToolBar, since it creates exportAllItem and
		// exportPageItem, which the toolbar reads.
		panel.add(createMenuBar(), BorderLayout.NORTH);
		panel.add(createToolBar(), BorderLayout.CENTER);
		return panel;
	}

	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolBar.setBorder(BorderFactory.createEtchedBorder());
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		// The drop-down buttons take their action command, icon and enabled state from the File
		// menu items, so the toolbar offers exactly what the menu offers.
		exportAllButton = DropDownButton.create("Export All", exportAllItem.getActionCommand(), "Export All", (ImageIcon) exportAllItem.getIcon(), ' ',
				this);
		exportAllButton.setEnabled(exportAllItem.isEnabled());
		exportPageButton = DropDownButton.create("Export Current Page", exportPageItem.getActionCommand(), "Export Current Page", (ImageIcon) exportPageItem.getIcon(), ' ', this);
		exportPageButton.setEnabled(exportPageItem.isEnabled());
		toolBar.add(exportAllButton);
		toolBar.add(exportPageButton);
		toolBar.add(MenuFactory.createPrintToolButton(this));
		// createSqlButton returns null when there is no SQL text; in that case the separator and
		// label are left out.
		Component c = createSqlButton();
		if (c != null) {
			toolBar.addSeparator();
			JLabel lbl;
			// A procedure result is labelled "Procedure: " and any other result "SQL: ".
			if ("Procedure Results".equals(resultType))
				lbl = new JLabel("Procedure: ");
			else
				lbl = new JLabel("SQL: ");
			lbl.setFont(Main.getFontFor(lbl));
			toolBar.add(lbl);
			toolBar.add(c);
		}
		return toolBar;
	}

	// For procedure results this opens the parameters dialog; otherwise it shows the full SQL text
	// in a read-only editor inside a new frame.
	private void showSql() {
		if ("Procedure Results".equals(resultType)) {
			showProcedureParams();
		} else {
			SqlEditorPane sqlEditor = SqlEditorPane.createSqlEditor();
			sqlEditor.setEditable(false);
			sqlEditor.setText(this.getSqlText());
			new SurveyorFrame(new FieldEditorDialog(sqlEditor, "SQL"), main, this);
		}
	}

	private void showProcedureParams() {
		PanelDialog.showFor(this, new ProcedureParametersDialog(this), false);
	}

	// SQL of 70 characters or fewer that is not a procedure result is shown inline in a read-only
	// field. Longer SQL goes on a button labelled with its first 70 characters plus "...", so a
	// 100-character query shows characters 0 to 69. Procedure results always get a button labelled
	// with the full text. The button fires "showLongSQL".
	private Component createSqlButton() {
		// Null or empty text gives no component at all.
		if (this.getSqlText() == null || this.getSqlText().length() < 1)
			return null;
		final int maxChars = 70;
		if ("Procedure Results".equals(resultType)) {
		}
		if (this.getSqlText().length() <= maxChars && !"Procedure Results".equals(resultType))
			return new ReadOnlyField(this.getSqlText());
		else {
			String buttonLabel;
			if ("Procedure Results".equals(resultType))
				buttonLabel = this.getSqlText();
			else
				buttonLabel = this.getSqlText().substring(0, maxChars) + "...";
			showSqlButton = new JButton(buttonLabel, Main.resources.getIcon("samplesql.gif"));
			if ("Procedure Results".equals(resultType))
				showSqlButton.setToolTipText("Show Procedure Parameters");
			else
				showSqlButton.setToolTipText("Show SQL");
			showSqlButton.setActionCommand("showLongSQL");
			showSqlButton.addActionListener(this);
			return showSqlButton;
		}
	}

	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.setBorderPainted(false);
		menuBar.add(createFileMenu());
		return menuBar;
	}

	// Builds the File menu with export, print, print preview and close items; Close reports the
	// command "Close" to actionPerformed.
	protected JMenu createFileMenu() {
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		exportAllItem = createExportAllItem();
		exportPageItem = createExportPageItem();
		JMenuItem printMenuItem = MenuFactory.createPrintItem(this);
		// Print is bound to Ctrl+Alt+V and Print Preview to Ctrl+P.
		printMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK, false));
		JMenuItem printPreviewMenuItem = MenuFactory.createPrintPreviewItem(this);
		printPreviewMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		JMenuItem closeMenuItem = new JMenuItem("Close");
		closeMenuItem.addActionListener(this);
		fileMenu.add(exportAllItem);
		fileMenu.add(exportPageItem);
		fileMenu.addSeparator();
		fileMenu.add(printMenuItem);
		fileMenu.add(printPreviewMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(closeMenuItem);
		// Export All is enabled only for scroll-sensitive or scroll-insensitive result sets; if
		// reading the type throws, it stays disabled.
		boolean scrollable = false;
		try {
			if (resultPager != null && (resultPager.getResultSet().getType() == ResultSet.TYPE_SCROLL_SENSITIVE || resultPager.getResultSet().getType() == ResultSet.TYPE_SCROLL_INSENSITIVE))
				scrollable = true;
		} catch (SQLException ssqlex) {
		}
		// Export Page copies the Export All item's state as MenuFactory created it, before the
		// scroll check below changes Export All.
		exportPageItem.setEnabled(exportAllItem.isEnabled());
		exportAllItem.setEnabled(scrollable);
		return fileMenu;
	}

	private JMenuItem createExportAllItem() {
		// Reuses the export wizard item under the label "Export All"; actionPerformed treats
		// "Export Wizard" as a whole-result export.
		JMenuItem exportAllMenuItem = MenuFactory.createExportWizardItem(this, '#', main, system.getSystem());
		exportAllMenuItem.setText("Export All");
		return exportAllMenuItem;
	}

	private JMenuItem createExportPageItem() {
		return MenuFactory.createExportPageItem(this, '#', "Export Current Page");
	}

	private JMenuItem createSaveBlobItem() {
		JMenuItem saveBlobItem = MenuFactory.createSaveBlobItem(this, '#', main, system.getSystem());
		return saveBlobItem;
	}

	// The header popup gets its own export and print item instances but applies the same enabling
	// rule as the File menu, and adds the sort menu for the column under the pointer.
	protected JPopupMenu createHeaderPopup() {
		headerPopup = new JPopupMenu();
		JMenuItem exportAllMenuItem = createExportAllItem();
		JMenuItem exportPageMenuItem = createExportPageItem();
		JMenu sortMenu = MenuFactory.createSortMenu(this);
		JMenuItem printMenuItem = MenuFactory.createPrintItem(this);
		JMenuItem printPreviewMenuItem = MenuFactory.createPrintPreviewItem(this);
		headerPopup.add(sortMenu);
		headerPopup.addSeparator();
		headerPopup.add(exportAllMenuItem);
		headerPopup.add(exportPageMenuItem);
		headerPopup.addSeparator();
		headerPopup.add(printMenuItem);
		headerPopup.add(printPreviewMenuItem);
		boolean scrollable = false;
		try {
			if (resultPager.getResultSet().getType() == ResultSet.TYPE_SCROLL_SENSITIVE || resultPager.getResultSet().getType() == ResultSet.TYPE_SCROLL_INSENSITIVE) {
				scrollable = true;
			}
		} catch (SQLException ssqlex) {
		}
		exportPageMenuItem.setEnabled(exportAllMenuItem.isEnabled());
		exportAllMenuItem.setEnabled(scrollable);
		return headerPopup;
	}

	// Copy, Field Viewer, View as Image and Save BLOB for the right-clicked cell; the image and
	// BLOB items are kept in fields because mouseReleased toggles them for each cell.
	protected JPopupMenu createCellPopup() {
		cellPopup = new JPopupMenu();
		JMenuItem copyItem = MenuFactory.createCopyCellItem(this);
		JMenuItem fieldViewerItem = new JMenuItem("Field Viewer");
		fieldViewerItem.addActionListener(this);
		if (showImageItem == null) {
			showImageItem = new JMenuItem("View as Image");
			showImageItem.addActionListener(this);
		}
		if (saveBlobItem == null)
			saveBlobItem = createSaveBlobItem();
		cellPopup.add(copyItem);
		cellPopup.addSeparator();
		cellPopup.add(fieldViewerItem);
		cellPopup.add(showImageItem);
		cellPopup.add(saveBlobItem);
		return cellPopup;
	}

	// Dates, times, timestamps and general objects share one monospaced string renderer, and
	// numbers use PlainDecimalRenderer. Cells start editing only on a double click.
	protected Component createTable() {
		table = new JTable();
		table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With heading tooltips turned on in preferences, a custom header renderer is installed;
		// otherwise the header just uses a bold font.
		if (Main.prefs.isSqlShowHeadingToolTips())
			table.getTableHeader().setDefaultRenderer(createHeaderRenderer());
		else
			table.getTableHeader().setFont(Main.getDialogBoldFontCopy());
		StringTableCellRenderer stringCellRenderer = new StringTableCellRenderer();
		stringCellRenderer.setFont(Main.getMonospacedFont());
		table.setDefaultRenderer(Object.class, stringCellRenderer);
		table.setDefaultRenderer(Date.class, stringCellRenderer);
		table.setDefaultRenderer(Timestamp.class, stringCellRenderer);
		table.setDefaultRenderer(Time.class, stringCellRenderer);
		table.setDefaultRenderer(Number.class, new PlainDecimalRenderer());
		DefaultCellEditor cellEditor = new DefaultCellEditor(new JTextField());
		cellEditor.setClickCountToStart(2);
		table.setDefaultEditor(Object.class, cellEditor);
		table.setDefaultEditor(Number.class, cellEditor);
		table.setDefaultEditor(String.class, cellEditor);
		// Both scroll bars are always shown, so the corners used for the page buttons below are
		// always present.
		JScrollPane rtnPanel = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		JButton upButton = new JButton(Main.resources.getIcon("pup.gif"));
		upButton.setActionCommand("Previous Page");
		upButton.setToolTipText("Previous Page");
		upButton.setFocusPainted(false);
		upButton.addActionListener(this);
		JButton downButton = new JButton(Main.resources.getIcon("ddown.gif"));
		downButton.setActionCommand("Next Page");
		downButton.setToolTipText("Next Page");
		downButton.setFocusPainted(false);
		downButton.addActionListener(this);
		// The corner buttons send the same "Next Page" and "Previous Page" commands as the
		// navigation panel.
		rtnPanel.setCorner(JScrollPane.LOWER_RIGHT_CORNER, downButton);
		rtnPanel.setCorner(JScrollPane.UPPER_RIGHT_CORNER, upButton);
		// Listening on both the table and its header lets the mouse handlers tell a cell click
		// from a header click.
		table.addMouseListener(this);
		table.getTableHeader().addMouseListener(this);
		return rtnPanel;
	}

	// Six buttons in the order first page, previous page, previous record, next record, next page,
	// last page; each only sets an action command that actionPerformed handles. The status bar
	// sits below them.
	protected Component createNavPanel() {
		JPanel outerPanel = new JPanel(new BorderLayout(0, 5));
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton pageDownButton = new JButton(Main.resources.getIcon("pagedown.gif"));
		pageDownButton.setActionCommand("Next Page");
		pageDownButton.setToolTipText("Next Page");
		pageDownButton.setPreferredSize(new Dimension(75, 25));
		pageDownButton.setFocusPainted(false);
		pageDownButton.addActionListener(this);
		JButton pageUpButton = new JButton(Main.resources.getIcon("pageup.gif"));
		pageUpButton.setActionCommand("Previous Page");
		pageUpButton.setToolTipText("Previous Page");
		pageUpButton.setPreferredSize(new Dimension(75, 25));
		pageUpButton.setFocusPainted(false);
		pageUpButton.addActionListener(this);
		JButton oneDownButton = new JButton(Main.resources.getIcon("downone.gif"));
		oneDownButton.setActionCommand("Next Record");
		oneDownButton.setToolTipText("Next Record");
		oneDownButton.setPreferredSize(new Dimension(75, 25));
		oneDownButton.setFocusPainted(false);
		oneDownButton.addActionListener(this);
		JButton upOneButton = new JButton(Main.resources.getIcon("upone.gif"));
		upOneButton.setActionCommand("Previous Record");
		upOneButton.setToolTipText("Previous Record");
		upOneButton.setPreferredSize(new Dimension(75, 25));
		upOneButton.setFocusPainted(false);
		upOneButton.addActionListener(this);
		JButton firstPageButton = new JButton(Main.resources.getIcon("top.gif"));
		firstPageButton.setActionCommand("First Page");
		firstPageButton.setToolTipText("First Page");
		firstPageButton.setPreferredSize(new Dimension(75, 25));
		firstPageButton.setFocusPainted(false);
		firstPageButton.addActionListener(this);
		JButton lastPageButton = new JButton(Main.resources.getIcon("end.gif"));
		lastPageButton.setActionCommand("Last Page");
		lastPageButton.setToolTipText("Last Page");
		lastPageButton.setPreferredSize(new Dimension(75, 25));
		lastPageButton.setFocusPainted(false);
		lastPageButton.addActionListener(this);
		btnPanel.add(firstPageButton);
		btnPanel.add(pageUpButton);
		btnPanel.add(upOneButton);
		btnPanel.add(oneDownButton);
		btnPanel.add(pageDownButton);
		btnPanel.add(lastPageButton);
		outerPanel.add(createStatusBar(), BorderLayout.SOUTH);
		outerPanel.add(btnPanel, BorderLayout.CENTER);
		return outerPanel;
	}

	private JPanel createStatusBar() {
		statusLabel = new JLabel();
		// Called only after statusLabel is assigned, since setStatus writes to it.
		showReady();
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new BoxLayout(statusBar, BoxLayout.X_AXIS));
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		statusBar.add(statusLabel);
		statusBar.add(Box.createHorizontalGlue());
		statusBar.add(Box.createHorizontalStrut(5));
		JLabel pageSizeLabel = new JLabel("Page Size: " + Integer.toString(pageSize));
		pageSizeLabel.setBorder(BorderFactory.createEtchedBorder());
		statusBar.add(pageSizeLabel);
		return statusBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// Export All exports the whole ResultSet in wizard mode 1. Export Page exports the rows
		// now shown in the JTable in mode 2, with fixed-width mappings taken from the result set
		// metadata.
		if (action.equals("Export Wizard") || action.equals("Export Page")) {
			ExportSpecification exportSpec = new ExportSpecification();
			exportSpec.setSurveyorSystemName(system.getSystem());
			if (action.equals("Export Wizard"))
				exportSpec.setDataTransferExportFunction("SQL Results");
			else if (action.equals("Export Page"))
				exportSpec.setDataTransferExportFunction("SQL Result Page");
			ExportInput exportInput = null;
			try {
				if (action.equals("Export Wizard")) {
					exportSpec.setExportWizardMode(1);// 1=export all
					// The export is told not to close the result set, so the window can keep
					// paging through it afterwards.
					exportInput = new ResultSetExportInput(exportSpec, resultPager.getResultSet(), "");
					((ResultSetExportInput) exportInput).setCloseResultSet(false);
					// we don't need to export the column headers again, if we have them
					if (this.exportMode == 1) {
						((ResultSetExportInput) exportInput).setColumnLabels(resultPager.getColumnLabels());
						((ResultSetExportInput) exportInput).setHeaderWritten(true);
					}
				} else if (action.equals("Export Page")) {
					exportSpec.setExportWizardMode(2);// 2=export current page
					exportSpec.getFixedWidthExportDetails().setFixedWidthFieldMappings(new FixedWidthFieldMappings(resultPager.getResultSet().getMetaData()));
					exportInput = new TableExportInput(exportSpec, table, false);
				}
			} catch (Exception ex) {
				// A failure while building the export input aborts before the export dialog opens.
				MessageDialogs.showException(this, ex);
				return;
			}
			exportSpec.setExportInput(exportInput);
			exportSpec.setQuery(this.getSqlText());
			// The export runs as a Surveyor dialog with no object reference, owned by this window.
			ActionContext actionContext = new ActionContext(main, system, (ObjectReferenceNew) null, (Component) this);
			actionContext.setMode(WindowMode.SURVEYOR_DIALOG);
			ExportAction.exportWithListener(actionContext, exportSpec, null, EditorType.SQL_EDITOR);
		} else if (action.equals("Print")) {
			printTable();
		} else if (action.equals("Print Preview")) {
			printPreview();
		} else if (action.equals("Close")) {
			SurveyorUtilities.disposeWindow(this);
		} else if (action.equals("Next Page")) {
			goNextPage();
		} else if (action.equals("Previous Page")) {
			goPreviousPage();
		} else if (action.equals("Next Record")) {
			selectNextRecord();
		} else if (action.equals("Previous Record")) {
			selectPreviousRecord();
		} else if (action.equals("Field Viewer")) {
			showFieldViewer();
		} else if (action.equals("Sort Ascending")) {
			// selectedColumn is a view index; it is converted because the user may have moved
			// columns, and the model sorts by model index.
			tableModel.sortByColumn(table.convertColumnIndexToModel(selectedColumn), true);
		} else if (action.equals("Sort Descending")) {
			tableModel.sortByColumn(table.convertColumnIndexToModel(selectedColumn), false);
		} else if (action.equals("Sort Default")) {
			tableModel.resetOrder();
		} else if (action.equals("First Page")) {
			goFirstPage();
		} else if (action.equals("Last Page")) {
			goLastPage();
		} else if (action.equals("View as Image")) {
			viewAsImage();
		} else if ("Copy Table Cell".equals(action)) {
			copyCell();
		} else if (action.equals("showLongSQL")) {
			showSql();
		} else if ("Save BLOB".equals(action)) {
			saveBlob();
		}
	}

	// Copies the selected cell's text with trailing spaces removed; with no selection or a null
	// value the clipboard is left alone.
	private void copyCell() {
		Object value = getSelectedValue();
		String text = value == null ? null : value.toString();
		if (text != null) {
			StringSelection ss = new StringSelection(SurveyorUtilities.trimTrailingSpaces(text));
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
		}
	}

	// Only AS400JDBCBlobLocator cells are shown; other values do nothing. The whole blob is read,
	// starting at position 1 because JDBC blob positions start at 1, and passed as bytes to the
	// image viewer.
	private void viewAsImage() {
		Object obj = getSelectedValue();
		if (obj != null) {
			try {
				if (obj instanceof AS400JDBCBlobLocator) {
					AS400JDBCBlobLocator loc = (AS400JDBCBlobLocator) obj;
					int length = (int) (loc).length();
					byte[] b = loc.getBytes(1, length);
					new SurveyorFrame(new ImageViewerPanel(this, b), main, this);
				}
			} catch (Exception ex) {
				MessageDialogs.showException(this, ex);
			}
		}
	}

	// Acts only when the selected cell holds an AS400JDBCBlobLocator; any I/O or SQL failure is
	// shown in a dialog.
	private void saveBlob() {
		Object obj = getSelectedValue();
		if (obj != null) {
			try {
				if (obj instanceof AS400JDBCBlobLocator) {
					saveBlobFile((AS400JDBCBlobLocator) obj);
				}
			} catch (Exception ex) {
				MessageDialogs.showException(this, ex);
			}
		}
	}

	// Returns false when the save dialog is not approved. Otherwise it streams the blob to the
	// chosen path, replacing any existing file, and try-with-resources closes the stream even if
	// the copy throws.
	private boolean saveBlobFile(Blob blob) throws IOException, SQLException {
		OverwriteFileChooser fileChooser = new OverwriteFileChooser(Main.prefs.getDefaultExportDirectory());
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			Path out = FileSystems.getDefault().getPath(path);
			try (InputStream in = blob.getBinaryStream()) {
				Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		}
		return false;
	}

	// The dialog header reads "Column: <name>" only when a column is selected. XML locators are
	// read as a string; blob locators are read in full and decoded with the platform default
	// charset; any other value uses toString. A failed locator read prints the stack trace and
	// shows an empty string. A null cell shows the literal text "null".
	protected void showFieldViewer() {
		String columnName = null;
		Object obj = getSelectedValue();
		String fullCellText = null;
		if (selectedColumn > -1) {
			columnName = table.getColumnName(selectedColumn);
			fullCellText = ("Column: " + columnName);
		}
		if (obj != null) {
			String value = "";
			if (obj instanceof AS400JDBCSQLXMLLocator) {
				try {
					value = ((AS400JDBCSQLXMLLocator) obj).getString();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (obj instanceof AS400JDBCBlobLocator) {
				try {
					AS400JDBCBlobLocator loc = (AS400JDBCBlobLocator) obj;
					int length = (int) (loc).length();
					byte[] bytes = loc.getBytes(1, length);
					value = new String(bytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				value = obj.toString();
			PanelDialog.showFor(this, new FieldEditorDialog(value, "SQL Query Results", fullCellText), false);
		} else {
			PanelDialog.showFor(table, new FieldEditorDialog("null", "SQL Query Results", fullCellText), false);
		}
	}

	// Uses view row and column indexes, so the value follows the current sort and column order; it
	// returns null when no row or no column is selected.
	private Object getSelectedValue() {
		int selectedRow = table.getSelectedRow();
		Object obj = null;
		if (selectedRow != -1 && selectedColumn != -1) {
			obj = table.getValueAt(selectedRow, selectedColumn);
		}
		return obj;
	}

	// Sets the busy state and hands the work to a QueryWorker thread.
	public void goFirstPage() {
		setBusyState(true);
		new QueryWorker(this).startThread();
	}

	// Sets the busy state and hands the work to a ResultsReloadAction thread.
	public void goLastPage() {
		setBusyState(true);
		new ResultsReloadAction(this).startThread();
	}

	public void goPreviousPage() {
		loadPage('p');
	}

	public void goNextPage() {
		loadPage('n');
	}

	/**
	 * @param pageIndex
	 *            'n' for the next page, 'p' for the previous one.
	 */
	private void loadPage(char pageIndex) {
		showFetching();
		setBusyState(true);
		new PageNavigationAction(this, pageIndex).startThread();
	}

	// Does nothing on an empty table and selects row 0 when nothing is selected. With 50 rows and
	// row 49 selected, it requests the next page and then selects row 0 of whatever rows the table
	// holds at that moment.
	protected void selectNextRecord() {
		int currentRow = this.table.getSelectedRow();
		if (this.table.getRowCount() == 0)
			return;
		if (currentRow == -1) {
			this.table.setRowSelectionInterval(0, 0);
		} else {
			if (currentRow < (this.table.getRowCount() - 1)) {
				this.table.setRowSelectionInterval(currentRow + 1, currentRow + 1);
				this.table.scrollRectToVisible(this.table.getCellRect(currentRow + 1, 0, true));
			} else {
				this.goNextPage();
				// the page is loaded in the background, so the new rows may not be there yet
				if (this.table.getRowCount() > 0) {
					this.table.setRowSelectionInterval(0, 0);
				}
			}
		}
	}

	// Mirrors selectNextRecord: on row 0 it requests the previous page and selects the last row
	// the table holds at that moment.
	protected void selectPreviousRecord() {
		int currentRow = this.table.getSelectedRow();
		if (this.table.getRowCount() == 0)
			return;
		if (currentRow == -1) {
			this.table.setRowSelectionInterval(0, 0);
		} else {
			if (currentRow > 0) {
				this.table.setRowSelectionInterval(currentRow - 1, currentRow - 1);
				this.table.scrollRectToVisible(this.table.getCellRect(currentRow - 1, 0, true));
			} else {
				this.goPreviousPage();
				// the page is loaded in the background, so the new rows may not be there yet
				if (this.table.getRowCount() > 0) {
					this.table.setRowSelectionInterval(this.table.getRowCount() - 1, this.table.getRowCount() - 1);
				}
			}
		}
	}

	@Override
	public void handleKey(KeyEvent e, Component comp) {
		// Escape closes the window.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			SurveyorUtilities.disposeWindow(this);
	}

	// A right-click on a table row selects that row first, so the cell popup shown on release acts
	// on the row under the pointer; presses on the header are ignored here.
	@Override
	public void mousePressed(MouseEvent ev) {
		if (SwingUtilities.isRightMouseButton(ev) && ev.getComponent().equals(table)) {
			int t_row = table.rowAtPoint(ev.getPoint());
			if (t_row != -1) {
				table.setRowSelectionInterval(t_row, t_row);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent ev) {
	}

	@Override
	public void mouseExited(MouseEvent ev) {
	}

	// A double left click on the table records the column under the pointer and opens the field
	// viewer; the row comes from JTable's own click selection.
	@Override
	public void mouseClicked(MouseEvent ev) {
		if (SwingUtilities.isLeftMouseButton(ev)) {
			if (ev.getClickCount() == 2 && ev.getSource().equals(table)) {
				setSelectedColumn(table.columnAtPoint(ev.getPoint()));
				showFieldViewer();
			}
		}
	}

	// On a right-button release over the header it records the column and shows the header popup.
	// Over the table it enables the image and BLOB items only when the cell holds an
	// AS400JDBCBlobLocator, then shows the cell popup.
	@Override
	public void mouseReleased(MouseEvent ev) {
		if (SwingUtilities.isRightMouseButton(ev)) {
			if (ev.getComponent() instanceof JTableHeader) {
				setSelectedColumn(table.columnAtPoint(ev.getPoint()));
				MenuFactory.showPopupWithinScreen(table.getTableHeader(), headerPopup, ev.getX(), ev.getY());
			} else if (ev.getComponent().equals(table)) {
				setSelectedColumn(table.columnAtPoint(ev.getPoint()));
				Object rtnObj = getSelectedValue();
				if (rtnObj != null && rtnObj instanceof AS400JDBCBlobLocator) {
					showImageItem.setEnabled(true);
					saveBlobItem.setEnabled(true);
				} else {
					showImageItem.setEnabled(false);
					saveBlobItem.setEnabled(false);
				}
				MenuFactory.showPopupWithinScreen(table, cellPopup, ev.getX(), ev.getY());
			}
		}
	}

	public void setAutoFetch(boolean v) {
		autoFetch = v;
	}

	// Starts a QueryCanceller only when autoFetch is on and a pager exists; calling
	// setAutoFetch(false) beforehand skips it.
	@Override
	public void release() {
		if (autoFetch && resultPager != null) {
			new QueryCanceller(this).startThread();
		}
	}

	@Override
	public String getWindowId() {
		// Every result window returns the same id.
		return "SQL Results";
	}

	// With no columns it shows a notice instead of printing; a null heading from
	// Main.getReportHeading prints nothing.
	protected void printTable() {
		if (table.getColumnCount() == 0) {
			MessageDialogs.showMessage(this, "Notice", "Nothing to print.", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String heading = Main.getReportHeading(this);
		if (heading != null) {
			TablePrinter.print(table, heading);
		}
	}

	// Follows the same rules as printTable but opens a preview dialog.
	protected void printPreview() {
		if (table.getColumnCount() == 0) {
			MessageDialogs.showMessage(this, "Notice", "Nothing to print.", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String heading = Main.getReportHeading(this);
		if (heading != null) {
			new PanelDialog(this, new PrintPreviewDialog(table, heading), true);
		}
	}

	// ListSelectionListener implementation
	@Override
	public void valueChanged(ListSelectionEvent ev) {
		// The numbers come from the pager: the first record is the page offset plus 1, and the
		// last is the pager's row number. With offset 100, row number 150 and view row 4 selected,
		// the status reads records 101 through 150, current record 105. Because row is a view
		// index, the current record follows the sorted order.
		int row = table.getSelectedRow();
		int first = resultPager.getPageOffset() + 1;
		int last = resultPager.getRowNumber();
		if (row < 0) {
			setStatus("Displaying records from " + (resultPager.getPageOffset() + 1) + " through " + last);
		} else
			setStatus("Displaying records from " + (resultPager.getPageOffset() + 1) + " through " + last + ". Current Record: " + (first + row));
	}

	protected void setStatus(String text) {
		statusLabel.setText(text);
	}

	protected void showReady() {
		setStatus("Ready");
	}

	protected void showFetching() {
		setStatus("Fetching Records...");
	}

	// A null exception text is shown as an empty status.
	protected void showError(Exception ex) {
		String mesg = MessageDialogs.getExceptionText(ex);
		if (mesg == null)
			mesg = "";
		setStatus(mesg);
	}

	private void setSelectedColumn(int val) {
		selectedColumn = val;
	}

	/**
	 * @return the sqlText
	 */
	public String getSqlText() {
		return sqlText;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	// Builds an HTML description of a column from its 1-based JDBC index. Scale is added only when
	// it is above 0, and the label only when it is non-blank and differs from the name. Table and
	// schema (shown as "Library") are read in their own try, so a failure there still keeps the
	// rest. Any earlier failure returns the text built so far, or "" if reading the name failed.
	public String describeColumn(ResultSetMetaData rsmd, int colIdx) {
		String rtnStr = "";
		try {
			String name = rsmd.getColumnName(colIdx);
			rtnStr = "<html>Column Name: " + name + "<br>Type: " + rsmd.getColumnTypeName(colIdx) + "<br>Precision: " + rsmd.getPrecision(colIdx);
			int scale = rsmd.getScale(colIdx);
			if (scale > 0)
				rtnStr += ("<br>Scale: " + scale);
			String colLabel = rsmd.getColumnLabel(colIdx);
			if (colLabel != null && colLabel.trim().length() > 0) {
				if (!colLabel.equals(name))
					rtnStr += ("<br>Label: " + colLabel);
			}
			try {
				String t = rsmd.getTableName(colIdx);
				if (t != null && t.trim().length() > 0)
					rtnStr += ("<br>Table: " + t);
				String l = rsmd.getSchemaName(colIdx);
				if (l != null && l.trim().length() > 0)
					rtnStr += ("<br>Library: " + l);
			} catch (Exception ex) {
			}
			rtnStr += "</html>";
		} catch (Exception colex) {
			colex.printStackTrace();
		}
		return rtnStr;
	}

	// Protected so a subclass can supply a different heading renderer; it is used only when
	// heading tooltips are turned on.
	protected TableCellRenderer createHeaderRenderer() {
		return new HeaderCellRenderer(this);
	}
}
