package unnamed;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.journal.JournalParameters;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Bin8;
import com.ibm.as400.access.AS400DataType;
import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.AS400Float4;
import com.ibm.as400.access.AS400Float8;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400UnsignedBin2;
import com.ibm.as400.access.AS400UnsignedBin4;
import com.ibm.as400.access.AS400ZonedDecimal;
import com.ibm.as400.access.FieldDescription;
import com.ibm.as400.access.KeyedFile;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

/**
 * The database file editor: one member of a physical, logical or DDM file, read and written a
 * page at a time through record-level access. Column 0 of every row is the record number; field i
 * of the record format is column i + 1, which is also the column number the editor layout uses.
 * viewMode 1 shows one record per row; 0 shows one record transposed, one field per row; 2 shows
 * a new record's default values. rowOffset is the editor mode: 0 view, 1 edit, 2 add.
 */
public class FileEditorPanel extends BasePanel implements FileEditor, ActionListener {
	Main mainApp;
	VDSystem system;
	AS400 connection;

	/** file, library and member of the open member */
	String editedFileName;
	String library;
	String member;
	String longName;
	String formatName;
	/** the physical file a keyed logical file is based on */
	String basedOnFileName;
	String libraryName;
	String description;

	FileInformation fileInfo;
	FileEditorLayout editorLayout = new FileEditorLayout();
	FileLayoutReference journalRecord;
	JournalParameters journalParms;

	AS400File as400File;
	SequentialFile sequentialFile;
	RecordFormat recordFormat;
	FieldDescription[] fieldDescriptions = new FieldDescription[0];

	EditableTable table;
	JTable editorTable;
	RecordTableModel tableModel;
	JScrollPane scrollPane;
	JLabel statusLabel = new JLabel(" ");

	int viewMode = 1;
	int rowOffset = 1;
	int dialogMode = 0;
	int namingMode = 0;
	int pageSize = 50;
	int popupColumn;
	int popupRow;
	int selectedRow;
	int selectedColumn;
	int menuColumn;
	int currentRow = -1;
	int columnOffset = 1;
	int[] columnMap = new int[0];
	int[] columnIndexes = new int[0];
	int[] columnModelIndexes = new int[0];
	/** field indexes of the key fields, in key order */
	int[] keyFieldIndexes = new int[0];
	String[] activeHeaders = new String[0];
	String[] savedHeaders = new String[0];
	String[] columnTitles = new String[0];
	Class[] fieldClasses = new Class[] { Object.class };
	ArrayList filterColumns;

	boolean atEndOfFile;
	boolean atStartOfFile;
	boolean modified;
	boolean busy;
	boolean hideColumnAllowed = true;
	boolean layoutModified;
	boolean auditEnabled;
	boolean isDataModel;
	boolean physicalFile;
	boolean dataChanged;
	boolean readOnly;
	boolean rowChanged;
	/** set when the field editor closed, so the next key goes to the panel and not the cell */
	boolean cellEdited;

	Vector carryOnColumns = new Vector();
	Hashtable fieldValues = new Hashtable();
	ExtendedFileFilter columnFilter;
	String filter;
	String userAuthority = "";
	EditorChangeLog changeJournal;

	JobLogDialog jobLogDialog;
	MaskedWindow detailWindow;
	JTextArea detailText = new JTextArea();
	Timer refreshTimer;
	ColumnMoveListener columnListener;
	JPopupMenu cellPopupMenu = new JPopupMenu();
	JPopupMenu rowPopupMenu = new JPopupMenu();
	Vector dialogs = new Vector();
	Color stripeColor;
	FontMetrics editorFontMetrics;
	FontMetrics secondaryFontMetrics;
	String searchText = "";

	/** the values of the record being edited, for the write that saveChanges does */
	ArrayList changedRow;

	public FileEditorPanel(Main mainApp, VDSystem system, String fileName, String library, String member) {
		this(mainApp, system, fileName, library, member, null, null, null);
	}

	public FileEditorPanel(Main mainApp, VDSystem system, FileLayoutReference layout) {
		this(mainApp, system, layout.getObjectName(), layout.getLibrary(), layout.getMember(), null,
				layout.getEditorLayout() == null ? null : layout.getEditorLayout().getJournalParms(), layout);
	}

	public FileEditorPanel(Main mainApp, VDSystem system, String fileName, String library, String member,
			String longName, JournalParameters journalParms) {
		this(mainApp, system, fileName, library, member, longName, journalParms, null);
	}

	/**
	 * Opens the member at once, so isReadOnly answers as soon as the panel exists. library may be
	 * qualified ("LIB/FILE"), as the object lookups return it; the library part is used. A layout
	 * gives its column settings and filter.
	 */
	private FileEditorPanel(Main mainApp, VDSystem system, String fileName, String library, String member,
			String longName, JournalParameters journalParms, FileLayoutReference layout) {
		super(new BorderLayout());
		this.mainApp = mainApp;
		this.system = system;
		this.editedFileName = fileName.trim();
		this.library = library.indexOf('/') != -1 ? library.substring(0, library.indexOf('/')).trim() : library.trim();
		this.member = member == null || member.length() == 0 ? "*FIRST" : member.trim();
		this.longName = longName;
		this.journalParms = journalParms;
		if (layout != null) {
			journalRecord = layout;
			if (layout.getEditorLayout() != null)
				editorLayout = layout.getEditorLayout();
		}

		String mode = Main.prefs.getEditorMode();
		rowOffset = "View".equals(mode) ? 0 : "Add".equals(mode) ? 2 : 1;
		viewMode = rowOffset == 2 ? 2 : "SINGLE".equals(Main.prefs.getEditorView()) ? 0 : 1;
		namingMode = "DESC".equals(Main.prefs.getEditorNaming()) ? 1 : 0;
		if (Main.prefs.getEditorPageSize() > 0)
			pageSize = Main.prefs.getEditorPageSize();
		stripeColor = getStripeColor();

		tableModel = new RecordTableModel(this);
		table = new EditableTable(tableModel, this);
		editorTable = table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setDefaultRenderer(Object.class, new CellRenderer(this));
		table.setDefaultRenderer(Number.class, new CellRenderer(this, true));
		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(-1, this));
		RecordHeaderMouseListener headerListener = new RecordHeaderMouseListener(this);
		table.getTableHeader().addMouseListener(headerListener);
		table.getTableHeader().addMouseMotionListener(headerListener);
		columnListener = new ColumnMoveListener(this);
		table.getColumnModel().addColumnModelListener(columnListener);
		table.addMouseListener(new RecordTableMouseListener(this));
		table.addMouseListener(new SelectionPopupListener(this));
		Font font = Main.getMonospacedFont();
		table.setFont(font);
		editorFontMetrics = table.getFontMetrics(font);
		secondaryFontMetrics = table.getFontMetrics(table.getTableHeader().getFont());
		scrollPane = new JScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);
		add(statusLabel, BorderLayout.SOUTH);
		buildPopupMenus();

		detailWindow = new MaskedWindow(this, Main.mainFrame);
		detailText.setEditable(false);
		detailWindow.getContentPane().add(detailText);

		setName(getEditedMemberName() + " - " + this.library + "/" + editedFileName);
		Object result = setupFile(system, editedFileName, this.library, this.member, true, false, false);
		if (result instanceof MemberFieldList && !((MemberFieldList) result).hasError() && as400File != null)
			showFirstPage();
	}

	private JPanel createToolBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		String[] commands = { "Top", "Previous", "Next", "Bottom", "Position", "Filter", "Refresh", "Delete" };
		for (int i = 0; i < commands.length; i++) {
			JButton button = new JButton(commands[i]);
			button.setActionCommand(commands[i]);
			button.addActionListener(this);
			bar.add(button);
		}
		return bar;
	}

	private void buildPopupMenus() {
		String[] rowItems = { "Delete", "Delete All", "Clear Member", "Job Log", "Save Layout", "Open Layout", "Modify Layout" };
		for (int i = 0; i < rowItems.length; i++) {
			JMenuItem item = new JMenuItem(rowItems[i]);
			item.addActionListener(this);
			rowPopupMenu.add(item);
		}
		JMenuItem edit = new JMenuItem("Edit Field");
		edit.addActionListener(this);
		cellPopupMenu.add(edit);
	}

	//- file access ----------------------------------------------------------------------

	/**
	 * Reads the member's description and opens it for record-level access. Returns the member
	 * list read from the server, or the exception that stopped the open.
	 */
	public Object setupFile(VDSystem system, String fileName, String libraryName, String memberName,
			boolean open, boolean keepOpen, boolean quiet) {
		this.system = system;
		MemberFieldList list = mainApp.connectionManager.runDataQuery(system,
				new FileMemberKey(fileName, libraryName, memberName, "*FIRST"));
		if (list == null || list.hasError()) {
			if (list != null && !quiet)
				SwingUtilities.invokeLater(new ShowSetupErrorRunnable(this, list));
			return list;
		}
		boolean sameMember = fileName.equals(editedFileName) && libraryName.equals(library) && memberName.equals(member);
		editedFileName = fileName;
		library = libraryName;
		member = memberName;
		fileInfo = new FileInformation(libraryName, fileName, memberName, list);
		AS400Message[] dlt = mainApp.connectionManager.runCommand(system, "CHKOBJ OBJ(" + library.trim() + "/" + editedFileName.trim() + ") OBJTYPE(*FILE) AUT(*DLT)");
		userAuthority = dlt != null && dlt.length == 0 ? "*DLT" : "";
		if (editorLayout.getFileInformation() == null)
			editorLayout.setFileInformation(fileInfo);
		String attribute = fileInfo.getFileAttribute() == null ? "" : fileInfo.getFileAttribute().trim();
		isDataModel = attribute.startsWith("DDM");
		readOnly = "N".equals(fileInfo.getEditable());
		// without authority 6 (edit mode), or on a file the host marks not editable, the member opens in View mode
		if ((readOnly || !isPermitted(SurveyorAuthoritiesNew.ALLOWED_EDIT_MODE)) && rowOffset != 0) {
			rowOffset = 0;
			viewMode = "SINGLE".equals(Main.prefs.getEditorView()) ? 0 : 1;
		}
		basedOnFileName = fileInfo.getBasedOnFile();
		this.libraryName = fileInfo.getBasedOnLib();
		description = fileInfo.getBasedOnMember();
		applyLayoutAuthorities();
		// the layout's filter is in force, unless the layout was opened without filter
		String text = editorLayout.getFilter() == null ? "" : editorLayout.getFilter();
		boolean filtered = text.length() > 0 && (journalRecord == null || !journalRecord.isEnabled());
		columnFilter = new ExtendedFileFilter(text, text.indexOf("KEYFLD(") == -1 ? null : text.substring(text.indexOf("KEYFLD(")), filtered);
		filter = filtered ? text : null;
		if (!open)
			return list;
		try {
			openFiles(attribute);
		} catch (Exception e) {
			e.printStackTrace();
			SwingUtilities.invokeLater(new ConnectionErrorRunnable(this, e, system));
			return e;
		}
		// With authority 13 each add, change and delete is audited where the user's audit setting
		// says; the audit of the member opened before ends, unless it is the same member again.
		if (changeJournal != null && sameMember)
			return list;
		if (changeJournal != null)
			changeJournal.start();
		Auditor auditor = isPermitted(SurveyorAuthoritiesNew.AUDIT_EDITOR) ? Auditor.createAuditor(mainApp, system, editedFileName, library,
				member, recordFormat.getName(), mainApp.connectionManager.getSessionKey(system)) : null;
		auditEnabled = auditor != null;
		changeJournal = auditEnabled ? new EditorChangeLog(auditor) : null;
		return list;
	}

	/**
	 * Without the layout's authority over them, its restricted columns are hidden, hidden from the
	 * filter or protected, as LayoutExportTask applies them.
	 */
	private void applyLayoutAuthorities() {
		if (journalRecord == null || journalRecord.getAuthorityRecords() == null)
			return;
		FileLayoutAuthorities authorities = journalRecord.getAuthorityRecords().getUserAuthorities(mainApp.connectionManager, system,
				mainApp.connectionManager.getUserName(system));
		if (editorLayout.hasRestrictedHiddenColumns() && !authorities.isModifyVisibleFields())
			editorLayout.hideRestrictHiddenColumns();
		if (editorLayout.hasRestrictedHiddenFilterColumns() && !authorities.isModifyFilterFields())
			for (Iterator it = editorLayout.restrictHiddenFilterColumnsIterator(); it.hasNext();)
				setColumnHiddenInFilter(((Integer) it.next()).intValue(), true);
		if (editorLayout.hasRestrictedProtectedColumns() && !authorities.isModifyProtectedFields())
			editorLayout.protectRestrictProtectedColumns();
	}

	private void openFiles(String attribute) throws Exception {
		closeFiles();
		// record access runs on a connection of the pool, signed on with the additional factor
		if (connection == null)
			connection = mainApp.connectionManager.getAS400WithFactor(system);
		String path = QSYSObjectPathName.toPath(library, editedFileName, member, "MBR");
		RecordFormat[] formats = new AS400FileRecordDescription(connection, path).retrieveRecordFormat();
		recordFormat = formats[0];
		for (int i = 0; i < formats.length; i++)
			if (formats[i].getName().equals(formatName))
				recordFormat = formats[i];
		fieldDescriptions = recordFormat.getKeyFieldDescriptions();
		boolean keyed = fieldDescriptions.length > 0;
		dialogMode = keyed ? 1 : 0;
		physicalFile = keyed && attribute.startsWith("PF");
		as400File = keyed ? (AS400File) new KeyedFile(connection, path) : new SequentialFile(connection, path);
		as400File.setRecordFormat(recordFormat);
		// the filter's open query shares its data path with the opens below
		if (filter != null) {
			runCommand(as400File, "OVRDBF FILE(" + editedFileName + ") TOFILE(" + library + "/" + editedFileName + ") MBR(" + member
					+ ") SHARE(*YES) OVRSCOPE(*JOB)", this);
			runCommand(as400File, filter, this);
		}
		int access = rowOffset == 0 || readOnly ? AS400File.READ_ONLY : AS400File.READ_WRITE;
		as400File.open(access, pageSize, AS400File.COMMIT_LOCK_LEVEL_NONE);
		sequentialFile = new SequentialFile(connection, path);
		sequentialFile.setRecordFormat(recordFormat);
		sequentialFile.open(access, 0, AS400File.COMMIT_LOCK_LEVEL_NONE);
		atEndOfFile = false;
		atStartOfFile = false;
		setupColumns();
	}

	/** Builds headers, field classes and the column maps from the record format. */
	private void setupColumns() {
		int count = recordFormat.getNumberOfFields();
		savedHeaders = new String[count + 1];
		savedHeaders[0] = "RRN";
		fieldClasses = new Class[Math.max(count, 1)];
		fieldClasses[0] = Object.class;
		for (int i = 0; i < count; i++) {
			FieldDescription fd = recordFormat.getFieldDescription(i);
			String text = fd.getTEXT();
			savedHeaders[i + 1] = namingMode == 1 && text != null && text.trim().length() > 0 ? text.trim() : fd.getFieldName();
			fieldClasses[i] = classOf(fd.getDataType());
		}
		columnTitles = new String[count + 1];
		for (int i = 0; i <= count; i++) {
			String heading = editorLayout.getCustomColumnsHeadings() != null && i < editorLayout.getCustomColumnsHeadings().length
					? editorLayout.getCustomColumnHeadingAtIndex(i) : null;
			columnTitles[i] = heading == null ? "" : heading;
			if (columnTitles[i].trim().length() > 0)
				savedHeaders[i] = columnTitles[i];
		}
		activeHeaders = viewMode == 1 ? savedHeaders : new String[] { "Field", "Value" };
		columnMap = new int[count + 1];
		columnIndexes = new int[count + 1];
		columnModelIndexes = new int[count + 1];
		for (int i = 0; i <= count; i++) {
			columnMap[i] = i;
			columnIndexes[i] = i;
			columnModelIndexes[i] = i;
		}
		keyFieldIndexes = new int[fieldDescriptions.length];
		for (int k = 0; k < fieldDescriptions.length; k++)
			keyFieldIndexes[k] = recordFormat.getIndexOfFieldName(fieldDescriptions[k].getFieldName());
		modified = false;
		tableModel.rows = new ArrayList();
		table.setAutoCreateColumnsFromModel(true);
		tableModel.fireTableStructureChanged();
	}

	static Class classOf(AS400DataType type) {
		if (type instanceof AS400Text) return String.class;
		if (type instanceof AS400Bin2) return Short.class;
		if (type instanceof AS400Bin4 || type instanceof AS400UnsignedBin2) return Integer.class;
		if (type instanceof AS400Bin8 || type instanceof AS400UnsignedBin4) return Long.class;
		if (type instanceof AS400Float4) return Float.class;
		if (type instanceof AS400Float8) return Double.class;
		if (type instanceof AS400PackedDecimal || type instanceof AS400ZonedDecimal) return BigDecimal.class;
		return Object.class;
	}

	/** Closes both opened files; errors are printed. */
	void closeFiles() {
		try {
			if (as400File != null && as400File.isOpen()) as400File.close();
			if (sequentialFile != null && sequentialFile.isOpen()) sequentialFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The row of a record: its record number, then the field values. */
	private ArrayList toRow(Record record) throws Exception {
		ArrayList row = new ArrayList();
		row.add(Integer.valueOf(record.getRecordNumber()));
		for (int i = 0; i < record.getNumberOfFields(); i++) {
			Object value = record.getField(i);
			if (value instanceof String)
				value = SurveyorUtilities.trimTrailingSpaces((String) value);
			row.add(value);
		}
		return row;
	}

	/**
	 * Reads the next page from the cursor. An empty page after rows were shown gives null, so the
	 * rows shown stay.
	 */
	ArrayList readNextPage() throws Exception {
		ArrayList page = new ArrayList();
		int count = viewMode == 1 ? pageSize : 1;
		atStartOfFile = false;
		for (int i = 0; i < count; i++) {
			Record record = as400File.readNext();
			if (record == null) {
				atEndOfFile = true;
				break;
			}
			page.add(toRow(record));
		}
		if (page.size() == 0 && tableModel.getRecordCount() > 0)
			return null;
		return page;
	}

	/**
	 * Steps back over the rows shown and one page more, then reads forward; at the start of the
	 * file the first page is read.
	 */
	Object readPreviousPage() throws Exception {
		int shown = viewMode == 1 ? tableModel.getRecordCount() : 1;
		int back = shown + (viewMode == 1 ? pageSize : 1) + (atEndOfFile ? 1 : 0);
		for (int i = 0; i < back; i++) {
			if (as400File.readPrevious() == null) {
				as400File.positionCursorBeforeFirst();
				break;
			}
		}
		atEndOfFile = false;
		return readNextPage();
	}

	/** After the cursor was stepped back from the end, the next read goes forward again. */
	void checkEndOfFile() {
		atEndOfFile = false;
	}

	/** One row of default values for a new record, numbered 0. */
	ArrayList getDefaultRowValues() {
		ArrayList page = new ArrayList();
		try {
			Record record = recordFormat.getNewRecord();
			ArrayList row = toRow(record);
			row.set(0, Integer.valueOf(0));
			for (int i = 1; i < row.size(); i++)
				if (carryOnColumns.contains(Integer.valueOf(i)) && fieldValues.get(Integer.valueOf(i)) != null)
					row.set(i, fieldValues.get(Integer.valueOf(i)));
			page.add(row);
			changedRow = row;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	void goToTop() {
		try {
			as400File.positionCursorBeforeFirst();
			atEndOfFile = false;
			tableModel.loadRows(0);
			SwingUtilities.invokeLater(new SelectCellRunnable(this, 0));
		} catch (Exception e) {
			SwingUtilities.invokeLater(new ShowExceptionRunnable(this, e));
		}
	}

	void goToBottom() {
		atEndOfFile = true;
		tableModel.loadRows(0);
		SwingUtilities.invokeLater(new ScrollToEndRunnable(this));
	}

	void scrollToLeft() {
		scrollPane.getHorizontalScrollBar().setValue(0);
	}

	/** Writes the edited record, if any: a new record in add mode, else an update by number. */
	void saveChanges(boolean moved) {
		if (!rowChanged || changedRow == null)
			return;
		rowChanged = false;
		try {
			int number = ((Integer) changedRow.get(0)).intValue();
			if (number == 0 ? !requirePermission(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_ADD, FileLayoutAuthorities.ADD_RECORDS)
					: !requirePermission(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_CHANGE, FileLayoutAuthorities.CHANGE_RECORDS))
				return;
			Record record = number == 0 ? recordFormat.getNewRecord() : sequentialFile.read(number);
			Object[] before = number == 0 ? null : record.getFields().clone();
			for (int i = 1; i < changedRow.size(); i++) {
				record.setField(i - 1, changedRow.get(i));
				if (carryOnColumns.contains(Integer.valueOf(i)))
					fieldValues.put(Integer.valueOf(i), changedRow.get(i));
			}
			if (number == 0)
				sequentialFile.write(record);
			else
				sequentialFile.update(number, record);
			if (auditEnabled)
				changeJournal.logRecord(number, recordFormat.getFieldNames(), before, record.getFields());
			statusLabel.setText(number == 0 ? "Record added." : "Record " + number + " updated.");
			if (number == 0 && moved)
				tableModel.loadRows(0);
		} catch (Exception e) {
			e.printStackTrace();
			SwingUtilities.invokeLater(new ShowExceptionRunnable(this, e));
		}
	}

	/** Stores an edited value in the shown rows and marks its record for writing. */
	void setValueAt(Object value, int row, int column) {
		tableModel.storeValue(value, row, table.convertColumnIndexToModel(column));
		if (viewMode == 1) {
			ArrayList values = (ArrayList) tableModel.rows.get(row);
			if (changedRow != null && changedRow != values)
				saveChanges(true);
			changedRow = values;
		} else {
			changedRow = new ArrayList();
			for (int i = 0; i < tableModel.rows.size(); i++)
				changedRow.add(((ArrayList) tableModel.rows.get(i)).get(1));
		}
		currentRow = ((Integer) changedRow.get(0)).intValue();
		rowChanged = true;
		dataChanged = true;
	}

	/** Edits the cell's text in the field editor dialog; the text comes back into field. */
	void editCell(LimitedTextField field, int row, int column) {
		String[] values = { field.getText() };
		new PanelDialog(this, new FieldEditorDialog(values, field, library + "/" + editedFileName, describeCell(row, column)), true);
		field.setText(values[0]);
		cellEdited = true;
	}

	/**
	 * Shows the cell's bytes in the hex editor and returns the value it gives back, or null when
	 * nothing was changed.
	 */
	String showCellValue(int row, int column, boolean editable) {
		int c = layoutColumn(row, column);
		Object value = table.getValueAt(row, column);
		if (c <= 0 || value == null)
			return null;
		AS400DataType type = recordFormat.getFieldDescription(c - 1).getDataType();
		byte[] bytes = type.toBytes(value);
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0)
				hex.append('|');
			hex.append(String.format("%02X", bytes[i] & 0xFF));
		}
		Object[] valueHolder = new Object[1];
		new PanelDialog(this, new HexEditorDialog(value.toString(), hex.toString(), false, 0, editable, type,
				valueHolder, describeCell(row, column)), true);
		return valueHolder[0] == null ? null : valueHolder[0].toString();
	}

	/** Replaces a field in every record, as the replace dialog asks. */
	void updateFile(FieldEditDialog dialog) {
		Main.setBusy(this, true);
		writeLog("replace ", "true");
		new ReplaceFieldTask(this, dialog).startThread();
	}

	void deleteRecordAt(int recordNumber) throws Exception {
		Object[] before = auditEnabled ? sequentialFile.read(recordNumber).getFields() : null;
		sequentialFile.deleteRecord(recordNumber);
		if (auditEnabled)
			changeJournal.logRecord(recordNumber, recordFormat.getFieldNames(), before, null);
	}

	/**
	 * Runs a CL command in the job of the opened file, so overrides and QTEMP files apply to it.
	 * Messages are shown over component.
	 */
	public void runCommand(AS400File file, String command, Component component) throws Exception {
		runCommand(file, command, component, connection);
	}

	public static void runCommand(AS400File file, String command, Component component, AS400 as400) throws Exception {
		if (file.getSystem() == null)
			file.setSystem(as400);
		AS400Message[] messages = file.runCommand(command);
		for (int i = 0; i < messages.length; i++)
			if (messages[i].getType() == AS400Message.ESCAPE)
				throw new Exception(messages[i].getID() + " " + messages[i].getText());
	}

	//- loading --------------------------------------------------------------------------

	/** Opens the member again, with the current layout, and shows its first page. */
	void loadFile(VDSystem system, String fileName, String libraryName, String memberName,
			boolean open, boolean keepOpen, boolean quiet, boolean wait) {
		Object result = setupFile(system, fileName, libraryName, memberName, open, keepOpen, quiet);
		if (result instanceof MemberFieldList && !((MemberFieldList) result).hasError() && as400File != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showFirstPage();
				}
			});
	}

	/** Opens the member of a saved layout with that layout. */
	void loadFile(VDSystem system, FileLayoutReference layout, boolean open) {
		if (layout.getEditorLayout() != null)
			editorLayout = layout.getEditorLayout();
		journalRecord = layout;
		formatName = null;
		String layoutMember = layout.getMember() == null || layout.getMember().trim().length() == 0 ? member : layout.getMember();
		loadFile(system, layout.getObjectName(), layout.getLibrary(), layoutMember, open, false, false, false);
	}

	void showFirstPage() {
		tableModel.loadRows(0);
		int[] order = editorLayout.getColumnMapper();
		if (viewMode == 1 && order != null && order.length == columnMap.length)
			moveColumns(order);
		// outside table view the field names are row headers, with the key icon on key fields
		if (viewMode != 1 && table.getColumnCount() > 0)
			table.getColumnModel().getColumn(0).setCellRenderer(new SortHeaderRenderer(-2, this));
		for (int i = 0; i < columnMap.length && viewMode == 1; i++)
			if (editorLayout.isColumnHidden(i))
				hideColumn(i);
		setName(getEditedMemberName() + " - " + library + "/" + editedFileName);
		SwingUtilities.invokeLater(new FocusRunnable(this));
	}

	void reloadMember() {
		loadFile(system, editedFileName, library, member, true, false, false, false);
	}

	/** Opens another file of the same system in this editor. */
	void openFile(String fileName, String libraryName, String link) {
		loadFile(system, fileName, libraryName, "*FIRST", true, false, false, false);
	}

	/** Shows the member in another record format; the member is opened again off the event thread. */
	public void selectFormat(String format) {
		formatName = format;
		Main.setBusy(this, true);
		new ExecuteQueryTask(this, system, editedFileName, library, member, false) {
			public void execute() {
				Main.setBusy(FileEditorPanel.this, false);
				if (getResult() instanceof MemberFieldList && !((MemberFieldList) getResult()).hasError() && as400File != null)
					showFirstPage();
			}
		}.startThread();
	}

	/** Saves the layout: an UPDATE over an existing one, which needs layout authority 12, else an INSERT. */
	void saveLayout(FileLayoutReference layout, boolean authority, boolean overwrite) {
		if (overwrite && !ModifyLayoutAction.canModifyLayout(mainApp, system, layout)) {
			LayoutAuthorityListPanel.showAuthorityError(this, system.getUserID(), FileLayoutAuthorities.UPDATE_LAYOUT);
			return;
		}
		applyColumnMapping(editorLayout);
		layout.setEditorLayout(editorLayout);
		Object result = null;
		if (overwrite)
			result = mainApp.connectionManager.refreshLayoutRecord(system, layout);
		else
			result = mainApp.connectionManager.updateLayoutRecord(system, layout);
		if (result instanceof Exception) {
			MessageDialogs.showException(this, (Exception) result);
			return;
		}
		dataChanged = false;
		// "Set Layout Authority": the layout's properties open on their Authority tab
		if (authority) {
			layout.setLocked(true);
			new SurveyorFrame(new FileLayoutPropertiesPane(new ActionContext(mainApp, system, layout, this)).createFrame(), mainApp, this);
		}
	}

	/** Copies the current column order and widths into layout. */
	void applyColumnMapping(FileEditorLayout layout) {
		int[] mapper = new int[columnMap.length];
		if (viewMode == 1) {
			for (int v = 0; v < table.getColumnCount() && v < mapper.length; v++)
				mapper[v] = table.convertColumnIndexToModel(v);
		} else {
			System.arraycopy(columnMap, 0, mapper, 0, mapper.length);
		}
		layout.setColumnMapper(mapper);
	}

	//- columns --------------------------------------------------------------------------

	/** The index in columnMap of the visible row or column at position, skipping hidden ones. */
	int getVisibleColumnAt(int position) {
		int visible = -1;
		for (int i = 0; i < columnMap.length; i++) {
			if (!editorLayout.isColumnHidden(columnMap[i]))
				visible++;
			if (visible == position)
				return i;
		}
		return position;
	}

	/** The index in columnMap that holds column. */
	int convertColumnToView(int column) {
		for (int i = 0; i < columnMap.length; i++)
			if (columnMap[i] == column)
				return i;
		return -1;
	}

	/** The column in layout numbering of a table cell, given its model column. */
	private int modelLayoutColumn(int row, int modelColumn) {
		if (viewMode == 1)
			return columnMap[modelColumn];
		return columnMap[getVisibleColumnAt(row)];
	}

	/** The column in layout numbering of a table cell, given its view column. */
	private int layoutColumn(int row, int column) {
		return modelLayoutColumn(row, table.convertColumnIndexToModel(column));
	}

	boolean isColumnHidden(int column) {
		return editorLayout.isColumnHidden(column);
	}

	/** column is a model column, as the table model passes it. */
	boolean isCellProtected(int row, int column) {
		int c = modelLayoutColumn(row, column);
		return c == 0 || editorLayout.isColumnProtected(c) || readOnly;
	}

	/** hide true hides the column, false shows it again. */
	void setColumnVisible(int column, boolean hide) {
		if (hide)
			hideColumn(column);
		else
			restoreColumn(column);
	}

	void hideColumn(int column) {
		editorLayout.hideColumn(column);
		if (viewMode == 1 && column < table.getColumnCount()) {
			TableColumn tc = table.getColumnModel().getColumn(table.convertColumnIndexToView(column));
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
			tc.setPreferredWidth(0);
		} else {
			tableModel.refresh();
		}
	}

	void restoreColumn(int column) {
		editorLayout.removeHiddenColumn(column);
		if (viewMode == 1 && column < table.getColumnCount()) {
			TableColumn tc = table.getColumnModel().getColumn(table.convertColumnIndexToView(column));
			tc.setMaxWidth(Integer.MAX_VALUE);
			tc.setPreferredWidth(Math.max(tableModel.columnWidths == null ? 75 : tableModel.columnWidths[column] + 20, 40));
		} else {
			tableModel.refresh();
		}
	}

	/** Reorders the table columns so that view position v shows model column order[v]. */
	void moveColumns(int[] order) {
		for (int v = 0; v < order.length && v < table.getColumnCount(); v++) {
			int from = table.convertColumnIndexToView(order[v]);
			if (from != v)
				table.moveColumn(from, v);
		}
	}

	void setColumnHeadings(String[] headings) {
		editorLayout.setCustomColumnsHeadings(headings);
		for (int i = 0; i < headings.length && i < columnTitles.length; i++) {
			columnTitles[i] = headings[i] == null ? "" : headings[i];
			if (i > 0 && recordFormat != null)
				savedHeaders[i] = columnTitles[i].trim().length() > 0 ? columnTitles[i] : recordFormat.getFieldDescription(i - 1).getFieldName();
			if (viewMode == 1 && i < table.getColumnCount())
				table.getColumnModel().getColumn(table.convertColumnIndexToView(i)).setHeaderValue(savedHeaders[i]);
		}
		table.getTableHeader().repaint();
		tableModel.refresh();
	}

	boolean isColumnFiltered(int column) {
		return column > 0 && editorLayout.isFieldInFilter(fileInfo.getFieldName(column - 1));
	}

	void setColumnHiddenInFilter(int column, boolean hidden) {
		if (hidden)
			editorLayout.hideColumnFromFilter(column);
		else
			editorLayout.removeHiddenColumnFromFilter(column);
		fileInfo.setFieldHiddenInFilter(column - 1, hidden);
	}

	/** The position of a field among the key fields, or -1. */
	int findKeyFieldIndex(int fieldIndex) {
		for (int k = 0; k < keyFieldIndexes.length; k++)
			if (keyFieldIndexes[k] == fieldIndex)
				return k;
		return -1;
	}

	int findColumnIndex(int fieldIndex) {
		return findKeyFieldIndex(fieldIndex);
	}

	/** The view position of the column with the given header, or -1. */
	int findColumnIndex(String header) {
		for (int i = 0; i < activeHeaders.length; i++)
			if (activeHeaders[i].equals(header))
				return table.convertColumnIndexToView(i);
		return -1;
	}

	FileEditorLayout getEditorLayout() {
		return editorLayout;
	}

	Class getColumnClass(int row, int column) {
		int c = layoutColumn(row, column);
		return c == 0 ? Integer.class : fieldClasses[c - 1];
	}

	/**
	 * Edit settings of a cell for the table's editor: value, edit type, length, decimals, case and
	 * nullability.
	 */
	CellEditSettings getCellDescriptor(int row, int column) {
		CellEditSettings descriptor = new CellEditSettings();
		int c = layoutColumn(row, column);
		Object value = table.getValueAt(row, column);
		descriptor.setValue(value == null ? null : value.toString());
		if (c > 0) {
			FieldDescription fd = recordFormat.getFieldDescription(c - 1);
			Class type = fieldClasses[c - 1];
			descriptor.setEditType(type == String.class || type == Object.class ? 0 : type == BigDecimal.class || type == Float.class || type == Double.class ? 4 : 1);
			descriptor.setMaxLength(fd.getLength() + (type == BigDecimal.class ? 2 : 0));
			descriptor.setDecimalPlaces(fd.getDataType() instanceof AS400PackedDecimal ? ((AS400PackedDecimal) fd.getDataType()).getNumberOfDecimalPositions()
					: fd.getDataType() instanceof AS400ZonedDecimal ? ((AS400ZonedDecimal) fd.getDataType()).getNumberOfDecimalPositions() : 0);
			descriptor.setCaseMode(editorLayout.isColumnUpperCase(c) ? 1 : 0);
			descriptor.setNullable(fd.getALWNULL());
		}
		return descriptor;
	}

	/** Gives field the edit settings of the column at column + offset. */
	void applyCellFormat(InputTextField field, int offset, int column) {
		int c = viewMode == 1 ? columnMap[table.convertColumnIndexToModel(column)] + offset : menuColumn;
		if (c <= 0 || recordFormat == null)
			return;
		FieldDescription fd = recordFormat.getFieldDescription(c - 1);
		Class type = fieldClasses[c - 1];
		field.setInputType(type == String.class || type == Object.class ? 0 : type == BigDecimal.class || type == Float.class || type == Double.class ? 4 : 1);
		field.setMaxLength(fd.getLength() + (type == BigDecimal.class ? 2 : 0));
		field.setCaseMode(editorLayout.isColumnUpperCase(c) ? 1 : 0);
	}

	/**
	 * Checks a date, time or timestamp value against the field's format on the server; 1 means the
	 * value is not valid.
	 */
	int lookupFieldAttribute(String value, int fieldIndex) {
		String type = fileInfo.getFieldType(fieldIndex);
		if (!"Date".equals(type) && !"Time".equals(type) && !"Timestamp".equals(type))
			return 0;
		return mainApp.connectionManager.checkDateValue(system, value, type,
				fileInfo.getDateTimeFormat(fieldIndex), fileInfo.getFieldSeparator(fieldIndex));
	}

	int lookupColumnField(String value, int row, int column) {
		int c = layoutColumn(row, column);
		return c == 0 ? 0 : lookupFieldAttribute(value, c - 1);
	}

	String describeCell(int row, int column) {
		int c = layoutColumn(row, column);
		return c == 0 ? "RRN" : fileInfo.getFieldName(c - 1);
	}

	String getEditorMode() {
		return rowOffset == 0 ? "View" : rowOffset == 2 ? "Add" : "Edit";
	}

	void showFieldInfo(int column) {
		int c = viewMode == 1 ? columnMap[table.convertColumnIndexToModel(column)] : columnMap[getVisibleColumnAt(column)];
		if (c <= 0)
			return;
		detailText.setText(ModifyLayoutPanel.getFieldInfoText(fileInfo, c - 1, namingMode));
		detailWindow.pack();
	}

	void hideDetailWindow() {
		if (refreshTimer != null)
			refreshTimer.stop();
		detailWindow.setVisible(false);
	}

	/** The column popup: layout settings of the column and the column actions. */
	JPopupMenu buildColumnMenu(int column) {
		int c = columnIndexes[column];
		ColumnMenuListener listener = new ColumnMenuListener(this);
		JPopupMenu menu = new JPopupMenu();
		JCheckBoxMenuItem upper = new JCheckBoxMenuItem("Upper Case", editorLayout.isColumnUpperCase(c));
		JCheckBoxMenuItem protect = new JCheckBoxMenuItem("Protect", editorLayout.isColumnProtected(c));
		JCheckBoxMenuItem carry = new JCheckBoxMenuItem("Carry On Add", carryOnColumns.contains(Integer.valueOf(c)));
		JCheckBoxMenuItem inFilter = new JCheckBoxMenuItem("Visible in Filter", c > 0 && !editorLayout.isColumnHiddenFromFilter(c));
		JMenuItem[] items = { upper, protect, carry, inFilter, new JMenuItem("Hide"), new JMenuItem("Replace"),
				new JMenuItem("Find"), new JMenuItem("Print Page"), new JMenuItem("Print Preview") };
		for (int i = 0; i < items.length; i++) {
			items[i].addActionListener(listener);
			menu.add(items[i]);
		}
		return menu;
	}

	ImageIcon getKeyIcon() {
		return Main.resources.keyIcon;
	}

	Color getStripeColor() {
		return Main.prefs.getEditorAlternateRowColor();
	}

	//- search ---------------------------------------------------------------------------

	String getSearchText() {
		return searchText;
	}

	void setSearchText(String text) {
		searchText = text;
	}

	/**
	 * Finds the next record, from the record after the selected one, whose field (the one chosen
	 * in the column menu) holds text, and shows the page starting with it.
	 */
	void searchColumn(FindPanel panel, String text, int column, boolean down, boolean matchCase,
			boolean wholeWord, boolean wrap) {
		int field = menuColumn - 1;
		int row = table.getSelectedRow();
		int start = row >= 0 && viewMode == 1 ? ((Integer) table.getModel().getValueAt(row, 0)).intValue()
				: tableModel.getRecordCount() == 0 ? 0
				: viewMode == 1 ? ((Integer) ((ArrayList) tableModel.rows.get(0)).get(0)).intValue()
				: ((Integer) tableModel.valueAt(convertColumnToView(0), 1)).intValue();
		String wanted = matchCase ? text : text.toUpperCase();
		try {
			boolean wrapped = false;
			sequentialFile.positionCursor(Math.max(start, 1));
			while (true) {
				Record record = down ? sequentialFile.readNext() : sequentialFile.readPrevious();
				if (record == null) {
					if (!wrap || wrapped)
						break;
					wrapped = true;
					if (down) sequentialFile.positionCursorBeforeFirst();
					else sequentialFile.positionCursorAfterLast();
					continue;
				}
				Object value = record.getField(field);
				String s = value == null ? "" : value.toString().trim();
				if (!matchCase) s = s.toUpperCase();
				if (wholeWord ? s.equals(wanted) : s.indexOf(wanted) != -1) {
					if (as400File instanceof KeyedFile)
						((KeyedFile) as400File).positionCursorBefore(record.getKeyFields());
					else
						((SequentialFile) as400File).positionCursorBefore(record.getRecordNumber());
					atEndOfFile = false;
					tableModel.loadRows(0);
					SwingUtilities.invokeLater(new SelectCellRunnable(this, table.convertColumnIndexToView(field + 1)));
					return;
				}
			}
			statusLabel.setText("\"" + text + "\" not found.");
		} catch (Exception e) {
			MessageDialogs.showException(panel, e);
		}
	}

	//- permissions and prompts ----------------------------------------------------------

	boolean isPermitted(int code) {
		return mainApp.connectionManager.hasAuthority(system, code);
	}

	/** Shows the security error when the user lacks authority code. */
	boolean requirePermission(int code) {
		if (isPermitted(code))
			return true;
		MessageDialogs.showSecurityError(this, system, code, "this function.");
		return false;
	}

	/** As requirePermission; in a layout the layout's record authority layoutCode is needed too. */
	boolean requirePermission(int code, int layoutCode) {
		return requirePermission(code) && requireLayoutPermission(layoutCode);
	}

	/** In a layout, its authority layoutCode; refused with the layout authority error. */
	boolean requireLayoutPermission(int layoutCode) {
		if (journalRecord == null || journalRecord.hasAuthority(mainApp.connectionManager, system, mainApp.connectionManager.getUserName(system), layoutCode))
			return true;
		LayoutAuthorityListPanel.showAuthorityError(this, system.getUserID(), layoutCode);
		return false;
	}

	boolean confirm(String message) {
		return MessageDialogs.confirm(this, message) == 0;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	boolean isDataChanged() {
		return dataChanged;
	}

	void setDataChanged(boolean changed) {
		dataChanged = changed;
	}

	void writeLog(String action, String text) {
		System.err.println(getEditedMemberName() + " " + library + "/" + editedFileName + " " + action + text);
	}

	//- panel ----------------------------------------------------------------------------

	/** The member name. */
	String getEditedMemberName() {
		return member;
	}

	String getFileName() {
		return editedFileName;
	}

	public boolean canClose() {
		if (table.isEditing())
			table.commitEdit();
		saveChanges(false);
		return true;
	}

	public void release() {
		hideDetailWindow();
		detailWindow.dispose();
		closeFiles();
		// the audit output is ended and the record access connection goes back to the pool
		if (auditEnabled)
			changeJournal.start();
		if (connection != null)
			mainApp.connectionManager.setAS400(system, connection);
		// A file of retrieved journal entries is a temporary file: it goes when its editor closes.
		if (journalParms != null) {
			String path = library.trim() + "/" + editedFileName.trim();
			Main.setBusy(Main.mainFrame, true);
			new JournalDeleteTask(this, "DLTF FILE(" + path + ")", new String[] {path}).startThread();
		}
	}

	public void handleKey(KeyEvent e, Component component) {
		if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN && e.isControlDown())
			goToBottom();
		else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP && e.isControlDown())
			goToTop();
	}

	/** Alt+Page Down and Alt+Page Up page through the member. */
	void processKey(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
			tableModel.loadRows(0);
		else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
			tableModel.loadRows(1);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Top")) {
			goToTop();
		} else if (command.equals("Previous")) {
			saveChanges(true);
			tableModel.loadRows(1);
		} else if (command.equals("Next")) {
			saveChanges(true);
			tableModel.loadRows(0);
		} else if (command.equals("Bottom")) {
			goToBottom();
		} else if (command.equals("Position")) {
			showPositionDialog();
		} else if (command.equals("Filter")) {
			showQueryDialog();
		} else if (command.equals("Refresh")) {
			new FilterTask(this).startThread();
		} else if (command.equals("Delete")) {
			int[] rows = table.getSelectedRows();
			// outside table view the one record shown is deleted, passed by its record number
			if (viewMode != 1)
				rows = tableModel.getRecordCount() == 0 ? new int[0]
						: new int[] { ((Integer) tableModel.valueAt(convertColumnToView(0), 1)).intValue() };
			if (rows.length > 0 && rowOffset != 0 && requirePermission(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_DELETE, FileLayoutAuthorities.DELETE_RECORDS)
					&& confirm("Delete the selected records?"))
				new DeleteRowsTask(this, rows, rows.length + " record(s) deleted.").startThread();
		} else if (command.equals("Delete All")) {
			if (rowOffset != 0 && requirePermission(SurveyorAuthoritiesNew.ALLOWED_MASS_DELETE, FileLayoutAuthorities.DELETE_RECORDS)
					&& confirm("Delete all records of " + library + "/" + editedFileName + "?")) {
				Main.setBusy(this, true);
				writeLog("deleteAllRecords", " true ");
				new DeleteAllTask(this).startThread();
			}
		} else if (command.equals("Clear Member")) {
			if (rowOffset != 0 && requirePermission(SurveyorAuthoritiesNew.ALLOWED_MASS_DELETE, FileLayoutAuthorities.DELETE_RECORDS)
					&& confirm("Clear member " + member + " of " + library + "/" + editedFileName + "?")) {
				Main.setBusy(this, true);
				new ClearPfmTask(this).startThread();
			}
		} else if (command.equals("Job Log")) {
			new JobLogTask(this).startThread();
		} else if (command.equals("Save Layout")) {
			new PanelDialog(this, new LayoutDialog(mainApp, this, 0), true);
		} else if (command.equals("Open Layout")) {
			new PanelDialog(this, new LayoutDialog(mainApp, this, 1), true);
		} else if (command.equals("Modify Layout")) {
			new PanelDialog(this, new ModifyLayoutPanel(this), true);
		} else if (command.equals("Edit Field")) {
			Object value = table.getValueAt(selectedRow, selectedColumn);
			new PanelDialog(this, new FieldEditorDialog(value == null ? "" : value.toString(),
					describeCell(selectedRow, selectedColumn), getEditorMode()), false);
		}
	}

	/**
	 * The query dialog, with the filter in force; the query it executes becomes the layout's filter,
	 * and the member is opened again with it. In a layout, changing the filter needs its layout
	 * authority 1.
	 */
	private void showQueryDialog() {
		if (!requireLayoutPermission(FileLayoutAuthorities.MODIFY_FILTER))
			return;
		StringBuffer query = new StringBuffer();
		QueryDialog dialog = new QueryDialog(mainApp, system, fileInfo, query, rowOffset == 0 ? "*INP" : "*ALL", this);
		if (columnFilter.enabled && editorLayout.getFilterTableObjects() != null)
			dialog.setValues(editorLayout.getFilterTableObjects());
		new PanelDialog(this, dialog, true);
		if (query.length() == 0)
			return;
		editorLayout.setFilter(query.toString());
		editorLayout.setFilterTableObjects(dialog.getResult());
		if (journalRecord != null)
			journalRecord.setEnabled(false);
		new FilterTask(this).startThread();
	}

	/** Asks for a record number, or for key values in a keyed file, and positions there. */
	private void showPositionDialog() {
		if (dialogMode == 0) {
			RrnEntryPanel panel = new RrnEntryPanel(this);
			dialogs.add(new PanelDialog(this, panel, false));
			return;
		}
		InputTextField[] keys = new InputTextField[fieldDescriptions.length];
		JPanel fields = new JPanel(new GridLayout(keys.length, 2, 5, 5));
		for (int k = 0; k < keys.length; k++) {
			keys[k] = new InputTextField(fieldDescriptions[k].getLength());
			fields.add(new JLabel(fieldDescriptions[k].getFieldName()));
			fields.add(keys[k]);
		}
		EnterKeyPanel panel = new EnterKeyPanel(this, new KeyedFilePositionListener(this, keys));
		panel.add(fields, BorderLayout.CENTER);
		dialogs.add(new PanelDialog(this, panel, false));
	}
}
