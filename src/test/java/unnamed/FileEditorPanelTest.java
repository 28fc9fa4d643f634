/*
 * Exercises FileEditorPanel's member opening, record writes, audit rows, search, hex cell editing
 * and layout saving without a live host. setUp builds an editor with its constructor skipped and a
 * SystemConnection whose JDBC proxy answers the member list call from member and records each
 * prepared update in executed. It also supplies a SequentialFile subclass that records record
 * operations in fileCalls. Dialogs cannot open on this bare editor, so tests recognise a shown
 * error by the RuntimeException it throws and a method name in its stack trace. The static Main
 * values are swapped before each test and restored after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;
import com.ibm.as400.access.AS400ByteArray;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.FakeCommandHost;
import com.ibm.as400.access.HexFieldDescription;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The file editor against a session whose JDBC connection records what it is sent: the member's
 * mode, filter and restricted columns as it opens, the authorities of each record operation, the
 * audit of each write, update and delete, and the saving of layouts; commands go to a host that
 * records them and answers with the messages a test sets.
 */
class FileEditorPanelTest {

	/**
	 * Each executeUpdate, recorded as the statement's first SQL word followed by its bound values
	 * in parameter order, for example UPDATE [..., MINE].
	 */
	final List<String> executed = new ArrayList<>();
	/**
	 * The calls made on the editor's SequentialFile, in order, as short texts.
	 */
	final List<String> fileCalls = new ArrayList<>();
	/** OUT values 2 to 12 of the member list call; 5 is the host's editable flag */
	final String[] member = { "", "", "CUSTMAST", "MYLIB", "CUSTMAST", "Y", "", "PF", "", "", "", "", "" };
	/** rows of the layout authority select: owner, user, authorities, change user, time */
	final List<Object[]> authorityRows = new ArrayList<>();
	/**
	 * The session holds this same object, so a test grants an authority by calling its setter
	 * before the editor acts.
	 */
	final SurveyorAuthoritiesNew authorities = new SurveyorAuthoritiesNew();
	final VDSystem system = new VDSystem("DEV", "localhost", "JOE");
	/**
	 * A record format with two four-character fields, NAME and CITY, added in setUp.
	 */
	final RecordFormat format = new RecordFormat("CUSTR");
	/**
	 * Records each command the editor runs in host.commands and answers with host.messages.
	 */
	final FakeCommandHost host = new FakeCommandHost();
	/** When set, every UPDATE, INSERT or DELETE fails on the host. */
	boolean refuseUpdates;
	/**
	 * The static Main values in place before the test, which tearDown puts back.
	 */
	ArrayList<?> windows;
	VDPrefs prefs;
	FileEditorPanel editor;

	/**
	 * Creates an instance without running its constructor, so only the fields a test assigns hold
	 * values.
	 */
	@SuppressWarnings("unchecked")
	static <T> T allocate(Class<T> type) throws Exception {
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (T) ((sun.misc.Unsafe) f.get(null)).allocateInstance(type);
	}

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler h) {
		// Wraps the handler so that a null answer from a method with a primitive return type
		// becomes false for boolean and 0 otherwise, instead of failing on unboxing.
		return (T) Proxy.newProxyInstance(FileEditorPanelTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object v = h.invoke(p, m, a);
			return v != null || !m.getReturnType().isPrimitive() ? v : m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
		});
	}

	/**
	 * Walks the given rows once; getString(n) returns element n-1 of the current row.
	 */
	ResultSet rows(List<Object[]> rows, String[] values) {
		Iterator<Object[]> it = rows.iterator();
		Object[][] row = new Object[1][];
		return fake(ResultSet.class, (p, m, a) -> switch (m.getName()) {
			// After the last row, the current row becomes null and next returns false.
			case "next" -> (row[0] = it.hasNext() ? it.next() : null) != null;
			case "getString" -> (String) row[0][(Integer) a[0] - 1];
			default -> null;
		});
	}

	Connection connection() {
		// The member call answers getString(i) with member[i], and its query yields no rows.
		CallableStatement memberCall = fake(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
			case "getString" -> member[(Integer) a[0]];
			case "executeQuery" -> rows(List.of(), null);
			default -> null;
		});
		return fake(Connection.class, (p, m, a) -> switch (m.getName()) {
			case "prepareCall" -> memberCall;
			// Each prepared statement keeps its own SQL and its own binds, so executed describes
			// the statement that actually ran.
			case "prepareStatement" -> {
				String sql = (String) a[0];
				Map<Integer, Object> bound = new TreeMap<>();
				yield fake(PreparedStatement.class, (p2, m2, a2) -> switch (m2.getName()) {
					// Only setString and setInt are recorded; the TreeMap keeps them in parameter
					// order.
					case "setString", "setInt" -> bound.put((Integer) a2[0], a2[1]);
					// Every query on a prepared statement returns the layout authority rows a test
					// has added.
					case "executeQuery" -> rows(authorityRows, null);
					case "executeUpdate" -> {
						if (refuseUpdates)
							throw new java.sql.SQLException("Row or object VDPLAYOUT in use.");
						// Keeps only the first SQL word: an INSERT INTO ... with binds 1=MYLIB and
						// 2=CUSTMAST is recorded as INSERT [MYLIB, CUSTMAST].
						executed.add(sql.substring(0, sql.indexOf(' ')) + " " + bound.values());
						yield 1;
					}
					default -> null;
				});
			}
			default -> null;
		});
	}

	@BeforeEach
	void setUp() throws Exception {
		windows = Main.instances;
		prefs = Main.prefs;
		Main.instances = new ArrayList<>();
		Main.prefs = new VDPrefs();
		// A session with only the fields the editor uses: the recording connection, the shared
		// authorities, the user JOE and the command host.
		SystemConnection session = allocate(SystemConnection.class);
		session.connection = connection();
		session.userAuthorities = authorities;
		session.authority = "JOE";
		session.token = "";
		session.as400Connection = host;
		FakeHost.set(session, "aspGroupSet", Boolean.TRUE);
		IBMiSessionManager manager = new IBMiSessionManager();
		// Keyed by DEV to match the name of the VDSystem the editor is given.
		manager.connectionsByName.put("DEV", session);
		// The editor gets only the fields the tests read: view mode 1, row offset 1 and a column
		// map of 0, 1 and 2.
		editor = allocate(FileEditorPanel.class);
		editor.mainApp = allocate(Main.class);
		editor.mainApp.connectionManager = manager;
		editor.system = system;
		editor.editorLayout = new FileEditorLayout();
		editor.rowOffset = 1;
		editor.viewMode = 1;
		editor.columnMap = new int[] { 0, 1, 2 };
		editor.carryOnColumns = new Vector();
		editor.statusLabel = new JLabel();
		format.addFieldDescription(new CharacterFieldDescription(new AS400Text(4), "NAME"));
		format.addFieldDescription(new CharacterFieldDescription(new AS400Text(4), "CITY"));
		editor.recordFormat = format;
		// Reading any record number returns NAME ANN and CITY ROME; writes, updates and deletes
		// are only recorded.
		editor.sequentialFile = new SequentialFile() {
			public Record read(int number) throws IOException {
				Record r = format.getNewRecord();
				r.setField(0, "ANN");
				r.setField(1, "ROME");
				return r;
			}

			public void write(Record r) throws IOException {
				fileCalls.add("write " + Arrays.toString(r.getFields()));
			}

			public void update(int number, Record r) throws IOException {
				fileCalls.add("update " + number + " " + Arrays.toString(r.getFields()));
			}

			public void deleteRecord(int number) {
				fileCalls.add("delete " + number);
			}

			// readNext returns the record while left counts down from 2, so a delete-all pass sees
			// two records and then null.
			int left = 2;

			public void positionCursorBeforeFirst() {
				fileCalls.add("first");
			}

			public Record readNext() throws IOException {
				return left-- > 0 ? read(0) : null;
			}

			public void deleteCurrentRecord() {
				fileCalls.add("delete current");
			}
		};
	}

	@AfterEach
	void tearDown() {
		Main.instances = windows;
		Main.prefs = prefs;
	}

	/**
	 * Builds a layout reference owned by BOSS whose single authority record gives user JOE the
	 * given authorities for the layout MINE.
	 */
	FileLayoutReference layout(FileEditorLayout editorLayout, FileLayoutAuthorities mine) {
		FileLayoutReference ref = new FileLayoutReference("CUSTMAST", "MYLIB", "*FIRST", "MINE", editorLayout, "LVL01", "BOSS", "", null, null);
		ref.setAuthorityRecords(new FileLayoutAuthorityRecords(new FileLayoutAuthorityRecord("MYLIB", "CUSTMAST", "BOSS", "JOE", "MINE", mine, "BOSS", "")));
		return ref;
	}

	@Test
	void withoutEditModeAuthorityOrOnAFileTheHostMarksNotEditableTheMemberOpensInViewMode() {
		// Without the edit mode authority, the member opens in view mode, which sets rowOffset to
		// 0.
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertEquals(0, editor.rowOffset);
		authorities.setAllowedEditMode(true);
		// These values are set first so the next call shows what setupFile changes: with the
		// authority and the host's Y flag, they stay as they are.
		editor.rowOffset = 2;
		editor.viewMode = 2;
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertEquals(2, editor.rowOffset);
		// member[5] is the host's editable flag. N forces view mode even with the authority,
		// resetting rowOffset to 0 and viewMode to 1.
		member[5] = "N";
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertEquals(0, editor.rowOffset);
		assertEquals(1, editor.viewMode);
	}

	@Test
	void theLayoutsFilterAndRestrictedColumnsApplyWhenItsMemberOpens() {
		authorities.setAllowedEditMode(true);
		FileEditorLayout editorLayout = new FileEditorLayout(2);
		editorLayout.setFilter("OPNQRYF FILE((MYLIB/CUSTMAST)) QRYSLT('CITY *EQ \"ROME\"') KEYFLD(*FILE)");
		editorLayout.restrictHiddenColumn(2);
		editorLayout.restrictProtectedColumn(1);
		FileLayoutAuthorities mine = new FileLayoutAuthorities();
		// JOE's authority record denies changing the visible fields, so the layout's restrictions
		// apply to him.
		mine.setModifyVisibleFields(false);
		editor.journalRecord = layout(editorLayout, mine);
		editor.editorLayout = editorLayout;
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertTrue(editor.columnFilter.enabled);
		assertEquals(editorLayout.getFilter(), editor.filter);
		// The sort order is the KEYFLD clause split off from the filter command.
		assertEquals("KEYFLD(*FILE)", editor.columnFilter.sortState.getSortOrder());
		assertTrue(editor.isColumnHidden(2));
		assertFalse(editor.editorLayout.isColumnProtected(1));

		// "Open Without Filter"; a member opened without a layout has no filter either
		editor.journalRecord.setEnabled(true);
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertFalse(editor.columnFilter.enabled);
		assertNull(editor.filter);
		editor.journalRecord = null;
		editor.editorLayout = new FileEditorLayout();
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertFalse(editor.columnFilter.enabled);
	}

	@Test
	void withAFilterDeleteAllDeletesTheRecordsOnlyWhenChkobjFindsTheDeleteAuthority() {
		editor.editorLayout.setFilter("OPNQRYF FILE((MYLIB/CUSTMAST)) QRYSLT('CITY *EQ \"ROME\"')");
		// Opening with a filter checks the delete authority through CHKOBJ, and that is the only
		// command sent.
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		assertEquals(editor.editorLayout.getFilter(), editor.filter);
		assertEquals(List.of("CHKOBJ OBJ(MYLIB/CUSTMAST) OBJTYPE(*FILE) AUT(*DLT)"), host.commands);
		// Run directly on the test thread: the pass positions before the first record, then
		// deletes each of the two records readNext returns at the cursor.
		new DeleteAllTask(editor).doInBackground();
		assertEquals(List.of("first", "delete current", "delete current"), fileCalls);

		// the refusal is the error dialog, which cannot open on this editor, before any record is read
		fileCalls.clear();
		// The host now answers CHKOBJ with CPF9802, so reopening records that the delete authority
		// is missing.
		host.messages = new AS400Message[] { FakeCommandHost.message("CPF9802", "Not authorized to object CUSTMAST in MYLIB.") };
		editor.setupFile(system, "CUSTMAST", "MYLIB", "*FIRST", false, false, true);
		// The error dialog needs a real window, so showing it throws. The stack trace proves the
		// refusal went through showException before any record was read.
		RuntimeException shown = assertThrows(RuntimeException.class, () -> new DeleteAllTask(editor).doInBackground());
		assertTrue(Arrays.stream(shown.getStackTrace()).anyMatch(f -> f.getMethodName().equals("showException")));
		assertEquals(List.of(), fileCalls);
	}

	@Test
	void eachWriteUpdateAndDeleteIsAuditedInTheAuditTable() throws Exception {
		authorities.setAllowedFileEditorAdd(true);
		authorities.setAllowedFileEditorChange(true);
		editor.auditEnabled = true;
		// Audit rows go through the same recording connection, so each INSERT into the audit table
		// lands in executed.
		editor.changeJournal = new EditorChangeLog(new AuditTableWriter(editor.mainApp.connectionManager.getJdbcConnection(system),
				"CUSTMAST", "MYLIB", "MBR1", "CUSTR", "JOE", "AUDLIB.AUDFILE", 4));
		edit(0, "BOB", "OSLO");
		edit(7, "ANN", "OSLO");
		editor.deleteRecordAt(9);
		// Waits for any work the editor queued on the event thread before checking what was
		// recorded.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(List.of("write [BOB, OSLO]", "update 7 [ANN, OSLO]", "delete 9"), fileCalls);
		List<String> audited = new ArrayList<>();
		for (String row : executed)
			audited.add(row.replaceAll("^INSERT \\[(?:[^,]*, ){6}([^,]*), (\\d+), ([^,]*), ([^,]*), .*$", "$1 $2 $3 $4"));
		// An add audits each field once. edit(7, ANN, OSLO) against the stored ANN ROME changes
		// only CITY, so only CITY gets BEF and AFT rows. A delete audits every field of the record
		// read.
		assertEquals(List.of("ADD RECORD 0 NAME BOB", "ADD RECORD 0 CITY OSLO", "UPDBA BEF 7 CITY ROME", "UPDBA AFT 7 CITY OSLO",
				"DELETE 9 NAME ANN", "DELETE 9 CITY ROME"), audited);
	}

	/**
	 * Stands in for a finished table edit: changedRow holds the record number, then the NAME and
	 * CITY values. Record number 0 is saved with write; any other number is saved as an update of
	 * that record.
	 */
	void edit(int number, String name, String city) {
		editor.changedRow = new ArrayList<>(List.of(number, name, city));
		editor.rowChanged = true;
		editor.saveChanges(false);
	}

	@Test
	void findInTheSingleRecordViewStartsAtTheRecordShown() {
		// In view mode 0 the rows are field and value pairs, and the RRN row gives record 5.
		editor.viewMode = 0;
		editor.activeHeaders = new String[] { "Field", "Value" };
		editor.tableModel = new RecordTableModel(editor);
		editor.tableModel.rows.add(new ArrayList<>(List.of("RRN", 5)));
		editor.tableModel.rows.add(new ArrayList<>(List.of("NAME", "ANN")));
		editor.tableModel.rows.add(new ArrayList<>(List.of("CITY", "ROME")));
		editor.table = new EditableTable(editor.tableModel, editor);
		editor.menuColumn = 1;
		editor.sequentialFile = new SequentialFile() {
			public void positionCursor(int number) {
				fileCalls.add("at " + number);
			}

			public Record readNext() {
				return null;
			}
		};
		// The search first positions the file at record 5, taken from the RRN row. readNext then
		// returns null, which ends the search with a not-found status.
		editor.searchColumn(null, "ZED", 1, true, false, false, false);
		assertEquals(List.of("at 5"), fileCalls);
		assertEquals("\"ZED\" not found.", editor.statusLabel.getText());
	}

	@Test
	void leavingAHexFieldCellUnchangedKeepsItsValue() throws Exception {
		RecordFormat hex = new RecordFormat("CODER");
		hex.addFieldDescription(new CharacterFieldDescription(new AS400Text(4), "NAME"));
		hex.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "CODE"));
		editor.recordFormat = hex;
		editor.fieldClasses = new Class[] { FileEditorPanel.classOf(new AS400Text(4)), FileEditorPanel.classOf(new AS400ByteArray(2)) };
		editor.fileInfo = allocate(FileInformation.class);
		// One FieldInformation per field, both allocated empty.
		FakeHost.set(editor.fileInfo, "fields", new Vector(List.of(allocate(FileInformation.FieldInformation.class), allocate(FileInformation.FieldInformation.class))));
		editor.activeHeaders = new String[] { "RRN", "NAME", "CODE" };
		editor.tableModel = new RecordTableModel(editor);
		byte[] code = { 0x0A, 0x0B };
		editor.tableModel.rows.add(new ArrayList<>(List.of(7, "ANN", code)));
		editor.table = new EditableTable(editor.tableModel, editor);
		// The user steps into the CODE cell and on to the next one without typing.
		editor.table.editCellAt(0, 2);
		editor.table.editCellAt(0, 1);
		assertEquals(code, editor.table.getValueAt(0, 2));
	}

	@Test
	void aChangeNeedsTheChangeAuthorityAndInALayoutItsChangeRecordsAuthority() {
		// Without the change authority, this first edit writes nothing.
		edit(7, "ANN", "OSLO");
		authorities.setAllowedFileEditorChange(true);
		FileLayoutAuthorities mine = new FileLayoutAuthorities();
		// With the change authority but a layout that denies changing records, the edit is still
		// refused.
		mine.setChangeRecords(false);
		editor.journalRecord = layout(new FileEditorLayout(2), mine);
		edit(7, "ANN", "OSLO");
		assertEquals(List.of(), fileCalls);
		mine.setChangeRecords(true);
		edit(7, "ANN", "OSLO");
		assertEquals(List.of("update 7 [ANN, OSLO]"), fileCalls);
	}

	@Test
	void savingOverAnExistingLayoutUpdatesItWhenLayoutAuthority12Allows() throws Exception {
		authorities.setAdministrator(true);
		editor.viewMode = 0;
		FileLayoutReference ref = new FileLayoutReference("CUSTMAST", "MYLIB", "MINE", "JOE");
		// With true as the third argument the first call updates the existing layout, and its last
		// binds are library, file, user and layout name; with false the second call inserts.
		editor.saveLayout(ref, false, true);
		editor.saveLayout(ref, false, false);
		assertEquals(2, executed.size());
		assertTrue(executed.get(0).startsWith("UPDATE ["), executed.get(0));
		assertTrue(executed.get(0).endsWith(", MYLIB, CUSTMAST, JOE, MINE]"), executed.get(0));
		assertTrue(executed.get(1).startsWith("INSERT [MYLIB, CUSTMAST"), executed.get(1));

		// the layout's authority records deny update-layout: the authority error, and no UPDATE
		FileLayoutAuthorities denied = new FileLayoutAuthorities();
		denied.setUpdateLayout(false);
		authorities.setAdministrator(false);
		// An authority row holds owner, user, hex-serialized authorities, change user and time.
		// Here JOE's row denies update-layout, and he is no longer administrator.
		authorityRows.add(new Object[] { "BOSS", "JOE", SurveyorUtilities.serializeToHex(denied), "BOSS", "" });
		// The refusal goes through showAuthorityError, which throws without a window. executed
		// staying at 2 proves that no UPDATE ran.
		RuntimeException shown = assertThrows(RuntimeException.class, () -> editor.saveLayout(ref, false, true));
		assertTrue(Arrays.stream(shown.getStackTrace()).anyMatch(f -> f.getMethodName().equals("showAuthorityError")));
		assertEquals(2, executed.size());
	}

	@Test
	void anOverwriteTheHostRefusesIsShownAndTheLayoutStaysUnsaved() {
		authorities.setAdministrator(true);
		editor.viewMode = 0;
		editor.dataChanged = true;
		refuseUpdates = true;
		FileLayoutReference ref = new FileLayoutReference("CUSTMAST", "MYLIB", "MINE", "JOE");
		RuntimeException shown = assertThrows(RuntimeException.class, () -> editor.saveLayout(ref, false, true));
		assertTrue(Arrays.stream(shown.getStackTrace()).anyMatch(f -> f.getMethodName().equals("showException")));
		// The refused overwrite leaves dataChanged set, so the layout still counts as unsaved.
		assertTrue(editor.dataChanged);
	}

	@Test
	void renamingALayoutWithoutLayoutAuthority12IsRefused() throws Exception {
		FileLayoutAuthorities denied = new FileLayoutAuthorities();
		denied.setUpdateLayout(false);
		authorityRows.add(new Object[] { "BOSS", "JOE", SurveyorUtilities.serializeToHex(denied), "BOSS", "" });
		// The layout is owned by BOSS, and the authority row for JOE denies update-layout.
		ActionContext context = new ActionContext(editor.mainApp, system, new FileLayoutReference("CUSTMAST", "MYLIB", "MINE", "BOSS"), null);
		// The provider returns the fixed context and does nothing on refresh; perform(null) runs
		// the rename without an event.
		new ModifyLayoutAction(new ContextProvider() {
			public void refresh() {
			}

			public ActionContext getContext() {
				return context;
			}
		}).perform(null);
		// No statement ran, so the rename was refused before anything reached the database.
		assertEquals(List.of(), executed);
	}
}
