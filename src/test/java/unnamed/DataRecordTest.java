/*
 * Checks how DataRecord and its ProgramRecord subclass read a status row from a JDBC result set,
 * how a DataRecord wraps an exception, and how a status record becomes the error of a
 * FileDetailList. Rows come from a proxy result set that answers only next and getString; any
 * other ResultSet call throws UnsupportedOperationException and fails the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class DataRecordTest {

	/** A result set holding the given rows of strings. */
	private static ResultSet resultSet(String[]... rows) {
		// The cursor is kept in a one-element array so the lambda can advance it. Starting at -1
		// makes the first next() land on row 0, and with no rows that first next() returns false.
		int[] row = { -1 };
		return (ResultSet) Proxy.newProxyInstance(DataRecordTest.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "next":
						return ++row[0] < rows.length;
					case "getString":
						// JDBC columns are 1-based, so getString(1) reads index 0 of the current
						// row.
						return rows[row[0]][(Integer) args[0] - 1];
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	void readsProgramMessageIdAndTextFromTheStatusRow() throws Exception {
		DataRecord record = new ProgramRecord(resultSet(new String[] { "VDRP203A  ", "CPF3C26", "Member not found" }));
		assertEquals("VDRP203A  ", record.getProgramName());
		assertEquals("CPF3C26", record.getMessageId());
		assertTrue(record.getText().startsWith("CPF3C26"));
		assertEquals("Member not found", record.getErrorMessage());
		// describeProgram drops the trailing blanks that getProgramName keeps: "VDRP203A  "
		// becomes "Program VDRP203A".
		assertEquals("Program VDRP203A", record.describeProgram());
		// getMessage joins the message id and the error text with a newline.
		assertEquals("CPF3C26\nMember not found", record.getMessage());
		assertFalse(record.isNoRecord());
	}

	@Test
	void emptyStatusResultIsANoRecordStatus() throws Exception {
		// With no rows at all, the record is flagged as no-record, and its error message is the
		// empty string rather than null.
		DataRecord record = new DataRecord(resultSet());
		assertTrue(record.isNoRecord());
		assertTrue(record.isNoRecords());
		assertEquals("", record.getErrorMessage());
	}

	@Test
	void wrappedExceptionKeepsItsCauseAndText() {
		IllegalArgumentException cause = new IllegalArgumentException("bad value");
		DataRecord record = new DataRecord(cause);
		assertSame(cause, record.getCause());
		assertEquals("bad value", record.getMessage());
		assertFalse(record.isHandled());
	}

	@Test
	void itemListKeepsAStatusRecordAsItsError() {
		FileDetailList list = new FileDetailList();
		assertFalse(list.hasError());
		// Adding a ProgramRecord sets both hasError and isFailed, and the list's message becomes
		// that record's error text.
		list.addEntry(new ProgramRecord("VDRP208A", "CPF9812", "File not found"));
		assertTrue(list.hasError());
		assertTrue(list.isFailed());
		assertEquals("File not found", list.getMessage());
	}

}
