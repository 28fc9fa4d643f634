/*
 * Collects static helpers that sit between SQL text, JDBC type codes and the editor windows. The
 * parsers split a script into statements at semicolons outside quotes and comments, adding a clean
 * and a raw text for each to a SqlStatementList; parseScript also asks findBlockRanges for
 * begin…end spans, so semicolons inside them do not split. The open*Statement methods read a
 * table's column metadata through queryMetaData and build a template SELECT, INSERT, UPDATE or
 * DELETE. For a non-default member they wrap it with file-override commands, then show it in a
 * SqlEditor frame, joining table names with the separator chosen by the saved connection naming
 * setting. The remaining methods turn text into JDBC values by type code, classify type codes, and
 * shape identifiers and column names. The only state is the typeCodes table, filled once in the
 * static initializer.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCClob;
import com.ibm.as400.access.AS400JDBCClobLocator;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;
import com.evtenia.surveyor.sql.JDBCConnectionProperties;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

public class SqlTypeUtil
{
	/**
	 * Maps upper-case SQL type names, as jdbcTypeCode looks them up, to java.sql.Types codes
	 * stored as boxed Integers; the initial capacity of 22 equals the number of entries put below.
	 * The table is public and static, so any later put changes every lookup.
	 */
	public static Hashtable typeCodes = new Hashtable(22);
	
	static {
		// Both spellings of a name map to the same code, the graphic types fold into CHAR and
		// VARCHAR, and the FOR BIT DATA forms map to BINARY and VARBINARY; keys must be upper case
		// with single spaces because lookups only upper-case and trim.
		typeCodes.put("CHAR", Types.CHAR);
		typeCodes.put("CHARACTER", Types.CHAR);
		typeCodes.put("CHAR() FOR BIT DATA", Types.BINARY);
		typeCodes.put("CLOB", Types.CLOB);
		typeCodes.put("BIGINT", Types.BIGINT);
		typeCodes.put("BLOB", Types.BLOB);
		typeCodes.put("DATALINK", Types.DATALINK);
		typeCodes.put("DATE", Types.DATE);
		typeCodes.put("DECIMAL", Types.DECIMAL);
		typeCodes.put("DOUBLE", Types.DOUBLE);
		typeCodes.put("FLOAT", Types.FLOAT);
		typeCodes.put("GRAPHIC", Types.CHAR);
		typeCodes.put("INTEGER", Types.INTEGER);
		typeCodes.put("NUMERIC", Types.NUMERIC);
		typeCodes.put("REAL", Types.REAL);
		typeCodes.put("SMALLINT", Types.SMALLINT);
		typeCodes.put("TIME", Types.TIME);
		typeCodes.put("TIMESTAMP", Types.TIMESTAMP);
		typeCodes.put("VARCHAR", Types.VARCHAR);
		typeCodes.put("VARCHAR() FOR BIT DATA", Types.VARBINARY);
		typeCodes.put("VARGRAPHIC", Types.VARCHAR);		
		typeCodes.put("XML", Types.SQLXML);
	}
	
	/**
	 * Matches the name case-insensitively after trimming, so " varchar " yields Types.VARCHAR. A
	 * null name gives 0 and a name missing from typeCodes gives Types.OTHER, so callers can't tell
	 * a null name from Types.NULL, whose value is also 0.
	 */
	public static short jdbcTypeCode(String typeName)
	{
		if (typeName == null) {
			return 0;
		}
		typeName = typeName.toUpperCase().trim();
		Integer i = (Integer) typeCodes.get(typeName);
		if (i != null) {
			// The narrowing cast keeps the value because every code stored in typeCodes fits in a
			// short.
			return (short) i.intValue();
		}
		return Types.OTHER;
	}
	
	/**
	 * Maps three long-form spellings to the short keys used in typeCodes; matching is exact and
	 * case-sensitive, so "character varying" or a padded name passes through unchanged, as does
	 * null.
	 */
	public static String normalizeTypeName(String typeName)
	{
		if ("CHARACTER VARYING".equals(typeName)) {
			return "VARCHAR";
		}
		else if ("CHARACTER".equals(typeName)) {
			return "CHAR";
		}
		else if ("DOUBLE PRECISION".equals(typeName)) {
			return "DOUBLE";
		}
		else {
			return typeName;
		}
	}
	
	/**
	 * Both convenience overloads delegate with keepLineBreaks false, so parentheses never suppress
	 * block-comment detection.
	 */
	public static SqlStatementList parseStatements(StringBuilder builder)
	{
		return parseStatements(builder.toString(), false);
	}
	
	public static SqlStatementList parseStatements(String wholeStatment)
	{
		return parseStatements(wholeStatment, false);
	}
	
	/**
	* Returns null if no statements where found.
	*/
	public static SqlStatementList parseStatements(String wholeStatement, boolean keepLineBreaks)
	{
		// Ignore any semicolons while reading a comment or a literal
		// or a literally delimited identifier!

		if (wholeStatement.length() == 0)
			return null;
		
		// Splits the text on semicolons outside quotes and comments and returns each non-blank
		// piece trimmed, in order. Two buffers grow side by side: statement drops comments
		// entirely, while rawStatement also keeps block-comment text once the statement has
		// content. Null is returned only for a zero-length input; text made only of comments,
		// blanks or semicolons yields an empty list. Carriage returns and tabs outside quotes
		// become spaces, while newlines outside line comments are kept.
		boolean inQuote = false;
		boolean inDqQuote = false;
		boolean inBlockComment = false;
		boolean inParen = false;
		char previous = ' ';
		char current = ' ';
		boolean inComment = false;
		StringBuffer statement = new StringBuffer();
		StringBuffer rawStatement = new StringBuffer();
		SqlStatementList statements = new SqlStatementList();
		
		for (int i = 0; i < wholeStatement.length(); i++) {
			previous = current;
			current = wholeStatement.charAt(i);
			
			if (keepLineBreaks)
			{
				if (current == '(' && !inBlockComment && !inComment) {
					inParen = true;
				} else if (current == ')' && !inBlockComment && !inComment) {
					inParen = false;
				}
			}

			// On the second '-' outside quotes a line comment starts, and the first '-', already
			// appended by the default branch, is taken back off both buffers: for "a-- x"
			// statement goes from "a-" to "a". Inside quotes the second '-' is kept so literals
			// stay intact.
			if (previous == '-' && current == '-') {
				if ((!inBlockComment)) {
					if (inQuote || inDqQuote) {
						statement.append(current);
						rawStatement.append(current);
					}
					else {
						inComment = true;
						if (statement.length() > 0 && statement.charAt(statement.length()-1) == '-') {
							statement.deleteCharAt(statement.length()-1);
							rawStatement.deleteCharAt(rawStatement.length()-1);
						}
					}
				}
			} else if (current == '\n' && inComment) {
				// The newline that ends a line comment is dropped rather than appended, so "x --
				// c\ny" becomes "x y" through the space left before the comment.
				if ((!inBlockComment)) {
					if (inQuote || inDqQuote) {
						statement.append(current);
						rawStatement.append(current);
					}
					else {
						inComment = false;
					}
				}
			} else if (previous == '/' && current == '*' && !inBlockComment && !inComment) {
				if (!inQuote && !inDqQuote && !inParen) {
					inBlockComment = !inBlockComment;
					statement.deleteCharAt(statement.length()-1);
					if (statement.length() == 0 || statement.toString().trim().length() == 0) {
						rawStatement.deleteCharAt(rawStatement.length()-1);
					}
					else {
						rawStatement.append(current);
					}
				}
				else {
					statement.append(current);
					rawStatement.append(current);
				}
			} else if (previous == '*' && current == '/' && !inComment) {
				if (inQuote || inDqQuote) {
					statement.append(current);
				}
				else {
					inBlockComment = !inBlockComment;
				}
				if (statement.toString().trim().length() > 0) {
					rawStatement.append(current);
				}
			} 
			else if (current == '\'') {
				// note that a single quote within a literal is represented as double single quotes
				if (!inBlockComment)
				{
					// A doubled quote inside a literal toggles inQuote off and straight back on,
					// so 'it''s' stays one literal; a single quote inside a double-quoted
					// identifier does not toggle. Quote characters inside comments are dropped
					// with the comment.
					if ( ! inComment)
					{
						if (!inDqQuote)
							inQuote = !inQuote;
						statement.append(current);
						rawStatement.append(current);
					}
				}
			}
			else if (current == '"') {
				if (!inBlockComment)
				{
					if ( ! inComment)
					{
						// Double quotes delimit identifiers the same way and are ignored inside a
						// single-quoted literal, so a semicolon in "A;B" does not split.
						if (!inQuote)
							inDqQuote = !inDqQuote;
						statement.append(current);
						rawStatement.append(current);						
					}
				}
			} else if ((current == '\r') || (current == '\t')) {
				if ((!inBlockComment) && (!inComment)) {
					if ((!inQuote) && (!inDqQuote)) {
						statement.append(' ');
						rawStatement.append(' ');
					}
					else {
						statement.append(current);
						rawStatement.append(current);
					}
				}
			} else if (current == ';') {
				// A semicolon ends the statement only outside comments and quotes; blank pieces
				// such as the one between ";;" are skipped, though the buffers are renewed even
				// then. Semicolons inside comments vanish with the comment.
				if (!inBlockComment && !inComment) {
					if (!inQuote && !inDqQuote) {
						if (statement.toString().trim().length() > 0) {
							statements.add(statement.toString().trim(), rawStatement.toString().trim());
						}
						    statement = new StringBuffer();
						    rawStatement = new StringBuffer();
					}
					else {
						statement.append(current);
						rawStatement.append(current);
					}
				}
			}
			else {
				if ((inBlockComment) && (!inComment)) {
					if (statement.toString().trim().length() > 0) {
						rawStatement.append(current);
					}
				}
				if ((!inBlockComment) && (!inComment)) {
					{
						statement.append(current);
						rawStatement.append(current);
					}
				}
			}
		}
		// Text after the last semicolon forms a final statement, so a script need not end with
		// ';'.
		if (statement.toString().trim().length() > 0) {
			statements.add(statement.toString().trim(), rawStatement.toString().trim());
		}
		return statements;
	}

	/**
	 * Returns null if no statements where found.
	 */
	public static SqlStatementList parseScript(String wholeStatement)
	{
		// Same as the two-argument form with keepLineBreaks false.
		return parseScript(wholeStatement, false);
	}
	
	/**
	 * Returns null if no statements where found.
	 */
	public static SqlStatementList parseScript(String wholeStatement,
			boolean keepLineBreaks)
	{
		// Ignore any semicolons while reading a comment or a literal
		// or a literally delimited identifier!
		if (wholeStatement.length() == 0)
			return null;

		// Works like parseStatements with two differences: newlines, carriage returns and tabs are
		// all kept as they are, and semicolons inside a begin…end range from findBlockRanges stay
		// in the current statement instead of splitting it, so a compound block reaches the list
		// as one statement. Null is returned only for a zero-length input.
		boolean inQuote = false;
		boolean inDqQuote = false;
		boolean inBlockComment = false;
		boolean inParen = false;
		char previous = ' ';
		char current = ' ';
		boolean inComment = false;
		StringBuffer statement = new StringBuffer();
		StringBuffer rawStatement = new StringBuffer();
		boolean blockSiphon = false;
		// The ranges are index pairs into the same text, ordered by begin position; null means no
		// block was found, leaving blockSiphon off so the loop splits at every free semicolon like
		// parseStatements.
		ArrayList blockRanges = findBlockRanges(wholeStatement);
		int rangeIndex = 0;
		IntRange range = null;
		if (blockRanges != null) {
			blockSiphon = true;
			range = (IntRange) blockRanges.get(rangeIndex);
		}
		
		SqlStatementList statements = new SqlStatementList();
		
		for (int i = 0; i < wholeStatement.length(); i++) {
			previous = current;
			current = wholeStatement.charAt(i);

			if (keepLineBreaks) {
				if (current == '(' && !inBlockComment && !inComment) {
					inParen = true;
				} else if (current == ')' && !inBlockComment && !inComment) {
					inParen = false;
				}
			}

			if (previous == '-' && current == '-') {
				if ((!inBlockComment)) {
					if (inQuote || inDqQuote) {
						statement.append(current);
						rawStatement.append(current);
					} else {
						inComment = true;
						if (statement.length() > 0
								&& statement.charAt(statement.length() - 1) == '-') {
							statement.deleteCharAt(statement.length() - 1);
							rawStatement.deleteCharAt(rawStatement.length() - 1);
						}
					}
				}
			} else if (current == '\n' && inComment) {
				if ((!inBlockComment)) {
					if (inQuote || inDqQuote) {
						statement.append(current);
						rawStatement.append(current);
					} else {
						inComment = false;
					}
				}
			} else if (previous == '/' && current == '*' && !inBlockComment && !inComment) {
				if (!inQuote && !inDqQuote && !inParen) {
					inBlockComment = !inBlockComment;
					statement.deleteCharAt(statement.length() - 1);
					if (statement.length() == 0
							|| statement.toString().trim().length() == 0) {
						rawStatement.deleteCharAt(rawStatement.length() - 1);
					} else {
						rawStatement.append(current);
					}
				} else {
					statement.append(current);
					rawStatement.append(current);
				}
			} else if (previous == '*' && current == '/' && !inComment) {
				if (inQuote || inDqQuote) {
					statement.append(current);
				} else {
					inBlockComment = !inBlockComment;
				}
				if (statement.toString().trim().length() > 0) {
					rawStatement.append(current);
				}
			} else if (current == '\'') {
				// note that a single quote within a literal is represented
				// as double single quotes
				if (!inBlockComment) {
					if (!inComment) {
						if (!inDqQuote)
							inQuote = !inQuote;
						statement.append(current);
						rawStatement.append(current);
					}
				}
			} else if (current == '"') {
				if (!inBlockComment) {
					if (!inComment) {
						if (!inQuote)
							inDqQuote = !inDqQuote;
						statement.append(current);
						rawStatement.append(current);
					}
				}
			} else if (current == '\n'||(current == '\r') || (current == '\t')) {
				// Both branches append the whitespace unchanged, so line layout survives inside
				// and outside quotes, unlike parseStatements, which turns '\r' and '\t' into
				// spaces.
				if ((!inBlockComment) && (!inComment)) {
					if ((!inQuote) && (!inDqQuote)) {
						statement.append(current);
						rawStatement.append(current);
					}
					else {
						statement.append(current);
						rawStatement.append(current);
					}
				}
			} else if (current == ';') {
				if (!inBlockComment && !inComment) {
					if (!inQuote && !inDqQuote) {
						
						// Ranges are consumed in order: once a semicolon lies past the current
						// range's max, the next range is taken, and after the last one splitting
						// returns to normal. Only one range is advanced per semicolon, and the
						// containment test is left to IntRange.isBetween.
						if (blockSiphon) {
							if (i > range.getMax()) {
								rangeIndex++;
								if (rangeIndex < blockRanges.size()) {
									range = (IntRange)blockRanges.get(rangeIndex);
								}
								else {
									blockSiphon = false;
								}
							}
							if (!blockSiphon || (blockSiphon && !range.isBetween(i))) {
								if (statement.toString().trim().length() > 0) {
									statements.add(statement.toString().trim(), rawStatement.toString().trim());
								}
								statement = new StringBuffer();
								rawStatement = new StringBuffer();
							}
							else {
								// A semicolon inside the block is appended so the block text stays
								// whole.
								statement.append(current);
								rawStatement.append(current);
							}
						}
						else {
							if (statement.toString().trim().length() > 0) {
								statements.add(statement.toString().trim(), rawStatement.toString().trim());
							}
							statement = new StringBuffer();
							rawStatement = new StringBuffer();
						}
					} else {
						statement.append(current);
						rawStatement.append(current);
					}
				}
			} else {
				if ((inBlockComment) && (!inComment)) {
					if (statement.toString().trim().length() > 0) {
						rawStatement.append(current);
					}
				}
				if ((!inBlockComment) && (!inComment)) {
					{
						statement.append(current);
						rawStatement.append(current);
					}
				}
			}
		}
		if (statement.toString().trim().length() > 0) {
			statements.add(statement.toString().trim(), rawStatement.toString().trim());
		}
		return statements;
	}
	
	/**
	 * Finds the BEGIN ... END block ranges of the script, or null if there are none.
	 */
	public static ArrayList findBlockRanges(String script) {
		// Searches a lower-cased copy, so "BEGIN" counts too; each IntRange holds the index of a
		// "begin" followed by whitespace or a control character, and of the "end" closing it.
		// Later "end" words are tried in turn: one qualifies when preceded by whitespace, followed
		// by whitespace, ';' or end of text, and not by "if", "for", "case", "loop", "repe" or
		// "whil". The first qualifying one for which BlockKeywordScanner returns -1 closes the
		// range. Any exception, such as "begin" as the last characters, prints the script and
		// nulls the whole result.
		String wholeStatement = script.toLowerCase();
		ArrayList result = null;
		BlockKeywordScanner blockKeywordScanner = null;
		try {
			int startIndex = wholeStatement.indexOf("begin");
			int lastIndex = startIndex;
			while ((startIndex > -1)) {
				String a = wholeStatement.substring(startIndex + "begin".length(), startIndex + "begin".length() + 1);
				if (a.toCharArray()[0] <= ' ') {
					int blockIndex = wholeStatement.indexOf("end", startIndex + "begin".length());
					String previousSuffix = "";
					while ((blockIndex > -1)) {
						char b[] = new char[1];
						char d[] = new char[1];
						String e;
						// When "end" is the last word, b is set to ';' and e to a blank so it
						// still counts as closing; d keeps the zero char, which passes the
						// whitespace test.
						if (blockIndex + "end".length() < wholeStatement.length()) {
							b = wholeStatement.substring(blockIndex + "end".length(), blockIndex + "end".length() + 1).toCharArray();
							d = wholeStatement.substring(blockIndex - 1, blockIndex).toCharArray();
							// e holds the characters after the one following "end": normally four,
							// otherwise all that remain; "end while" gives "whil", so the prefixes
							// tested below can match.
							if (blockIndex + "end".length() + 4 <= wholeStatement.length()) {
								int displacement = 5;
								if (blockIndex + "end".length() + 4 == wholeStatement.length()) {
									displacement = 4;
								}
								e = wholeStatement.substring(blockIndex + "end".length() + 1, blockIndex + "end".length() + displacement);
							}
							else {
								e = wholeStatement.substring(blockIndex + "end".length() + 1);
							}
						}
						else {
							b[0] = ';';
							e = " ";
						}
						
						// is the end block a valid end block keyword
						if ((b[0] <= ' ' || b[0] == ';') && (!e.startsWith("if") && !e.startsWith("for") && !e.startsWith("case") && !e.startsWith("loop") && !e.startsWith("repe") && !e.startsWith("whil") && d[0] <= ' ')) {
							if (blockKeywordScanner == null) {
								blockKeywordScanner = new BlockKeywordScanner();
							}
							// The scanned text starts just past the previous candidate "end" and
							// its suffix, or just inside the "begin" on the first try, and stops
							// at this "end"; a -1 result records the range and the break ends the
							// search for this "begin".
							if (blockKeywordScanner.lastBlockKeywordIndex(wholeStatement.substring(lastIndex + "end".length() + previousSuffix.length() + 1, blockIndex)) == -1) {
								if (result == null) {
									result = new ArrayList();
								}
								result.add(new IntRange(startIndex,blockIndex));
								break;
							}
						}
						lastIndex = blockIndex;
						blockIndex = wholeStatement.indexOf("end", blockIndex + "end".length());
						previousSuffix = e;
					}
				}
				// Each later "begin" is searched from just past this one, so nested blocks get
				// ranges of their own in the order their "begin" words appear.
				startIndex = wholeStatement.indexOf("begin", startIndex + "begin".length());
				lastIndex = startIndex;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("SPL Script: " + script);
			return null;
		}
		return result;
	}
	
	/**
	 * Wraps one statement unsplit, with the same text as both clean and raw forms, for callers
	 * that must not split on semicolons.
	 */
	public static SqlStatementList singleStatement(String statement)
	{
		SqlStatementList stmtList = new SqlStatementList();
		stmtList.add(statement, statement);
		return stmtList;
	}
	
	/**
	 * Doubles each single quote so value can sit inside a SQL string literal: "it's" becomes
	 * "it''s". Neither pattern nor replacement holds regex metacharacters, so replaceAll acts as a
	 * plain replace here; a null value throws.
	 */
	public static String escapeQuotes(String value)
	{
		return value.replaceAll("'", "''");
	}
	
	/**
	 * The pattern helpers only escape quotes, so any % or _ already in value stays a LIKE
	 * wildcard. This one puts the wildcard first: "abc" gives "%abc", matching values that end
	 * with the text.
	 */
	public static String prefixLikePattern(String value)
	{
		return "%" + escapeQuotes(value);
	}
	
	public static String containsPattern(String value)
	{
		return "%" + escapeQuotes(value) + "%";
	}
	
	public static String startsWithPattern(String value)
	{
		return escapeQuotes(value) + "%";
	}
	
	public static String coalesceEmpty(String query)
	{
		return coalesce(query, "");
	}
	
	/**
	 * Builds COALESCE(query,<literal>) with the fallback passed through
	 * SurveyorUtilities.singleQuote; query is inserted as given.
	 */
	public static String coalesce(String query, String valueIfNull)
	{
		return "COALESCE(" + query + ","+ SurveyorUtilities.singleQuote(valueIfNull) + ")";
	}
	
	/**
	 * A null array gives an empty string; otherwise each name goes through
	 * SurveyorUtilities.singleQuote and the results are joined with commas and no spaces.
	 */
	public static String joinColumns(String[] columns)
	{
		StringBuilder result = new StringBuilder("");
		for (int i = 0; columns != null && i < columns.length; i++) {
			result.append(SurveyorUtilities.singleQuote(columns[i]));
			if (i < (columns.length-1)) {
				result.append(',');
			}
		}
		return result.toString();
	}

	/**
	 * Reads up to seven digit runs, treating every non-digit as a separator, reorders the first
	 * three by format into year-month-day and appends hour, minute, second and fraction for
	 * Timestamp.valueOf. Each non-digit advances the slot, so two separators in a row skip one,
	 * and empty slots become "00". "12/34/5678 9:10:11.5" under DDMMYYYY assembles "5678-34-12
	 * 9:10:11.5". A format matching none of the six branches leaves date empty, which
	 * Timestamp.valueOf rejects with IllegalArgumentException.
	 */
	public static Timestamp parseTimestamp(String text, ImportExportDateFormat format)
	{
		Timestamp result = null;
		text = text.trim();
		String[] components = {"", "", "", "", "", "", ""};
		int index = 0;
		String date = "";
		
		// The loop stops once index passes 6, so digits after a seventh separator are ignored.
		for (int i = 0; i < text.length() && index <= 6; i++) {
			char c  = text.charAt(i);
			if (Character.isDigit(c)) {
				components[index] = components[index] + c;
			}
			else {
				index++;
			}
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i].length()==0) {
				components[i] = "00";
			}
		}
		if (format == ImportExportDateFormat.DDMMYYYY) {
			date = components[2] + "-" + components[1] + "-" + components[0] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		else if (format == ImportExportDateFormat.DDYYYYMM) {
			date = components[1] + "-" + components[2] + "-" + components[0] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		else if (format == ImportExportDateFormat.MMDDYYYY) {
			date = components[2] + "-" + components[0] + "-" +  components[1] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		else if (format == ImportExportDateFormat.MMYYYYDD) {
			date = components[1] + "-" + components[0] + "-" + components[2] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		else if (format == ImportExportDateFormat.YYYYDDMM) {
			date = components[0] + "-" + components[2] + "-" + components[1] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		else if (format == ImportExportDateFormat.YYYYMMDD) {
			date = components[0] + "-" + components[1] + "-" + components[2] + " " + components[3] + ":" + components[4] + ":" + components[5] + "." + components[6];
		}
		// Empty or all-zero text yields this string under each of the six formats and maps to a
		// fixed timestamp constant instead of reaching Timestamp.valueOf.
		if (date.equals("00-00-00 00:00:00.00")) {
			result = new Timestamp(-62135748000000l);
		}
		else {
			result = Timestamp.valueOf(date);
		}
		return result;	
	}
	
	/**
	 * Splits digit runs like parseTimestamp into three slots and supports two more formats, whose
	 * two-digit year is widened by expandTwoDigitYear. An unseparated eight-character text is cut
	 * 4-2-2 before the format applies, so "12345678" gives "1234","56","78" and YYYYMMDD assembles
	 * "1234-56-78". Under the six four-digit-year formats empty or all-zero input yields the fixed
	 * date constant; an unmatched format leaves date empty and Date.valueOf throws
	 * IllegalArgumentException.
	 */
	public static Date parseDate(String text, ImportExportDateFormat format)
	{
		Date result = null;
		text = text.trim();
		String[] components = {"", "", ""};
		int index = 0;
		String date = "";
		
		for (int i = 0; i < text.length() && index <= 2; i++) {
			char c  = text.charAt(i);
			if (Character.isDigit(c)) {
				components[index] = components[index] + c;
			}
			else {
				index++;
			}
		}
		// index still 0 means no separator was seen and all digits sit in the first slot; only an
		// eight-character text is re-cut, so "123456" stays whole in the first slot.
		if ((index == 0) && (text.length() == 8)) {
			components[0] = text.substring(0,4);
			components[1] = text.substring(4,6);
			components[2] = text.substring(6,8);
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i].length()==0) {
				components[i] = "00";
			}
		}
		if (format == ImportExportDateFormat.DDMMYYYY) {
			date = components[2] + "-" + components[1] + "-" + components[0];
		}
		else if (format == ImportExportDateFormat.DDYYYYMM) {
			date = components[1] + "-" + components[2] + "-" + components[0];
		}
		else if (format == ImportExportDateFormat.MMDDYYYY) {
			date = components[2] + "-" + components[0] + "-" +  components[1];
		}
		else if (format == ImportExportDateFormat.MMYYYYDD) {
			date = components[1] + "-" + components[0] + "-" + components[2];
		}
		else if (format == ImportExportDateFormat.YYYYDDMM) {
			date = components[0] + "-" + components[2] + "-" + components[1];
		}
		else if (format == ImportExportDateFormat.YYYYMMDD) {
			date = components[0] + "-" + components[1] + "-" + components[2];
		}
		else if (format == ImportExportDateFormat.MMDDYY) {
			components[2] = expandTwoDigitYear(components[2]);
			date = components[2] + "-" + components[0] + "-" + components[1];
		}
		else if (format == ImportExportDateFormat.YYMMDD) {
			components[0] = expandTwoDigitYear(components[0]);
			date =  components[0] + "-" + components[1] + "-" + components[2];
		}

		if (date.equals("00-00-00")) {
			result = new Date(-62135748000000l);
		}
		else {
			result = Date.valueOf(date);
		}
		return result;	
	}
	
	/**
	 * Values above 40 get 1900 added and the rest 2000, so "41" becomes "1941" and "40" becomes
	 * "2040"; a non-numeric year is printed as a stack trace and returned unchanged.
	 */
	private static String expandTwoDigitYear(String year) {
		try {
			int yearInt = Integer.parseInt(year);
			if (yearInt > 40) {
				yearInt = yearInt + 1900;
			}
			else {
				yearInt = yearInt + 2000;
			}
			year = Integer.toString(yearInt);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return year;
	}

	/**
	 * Splits text into up to three digit runs the same way and hands "h:m:s" to Time.valueOf with
	 * missing parts as "00": "13h45" becomes "13:45:00". Digits after a third separator are
	 * ignored.
	 */
	public static Time parseTime(String text)
	{
		Time result = null;
		text = text.trim();
		String[] components = {"", "", ""};
		int index = 0;
		String time = "";
		
		for (int i = 0; i < text.length() && index <= 2; i++) {
			char c  = text.charAt(i);
			if (Character.isDigit(c)) {
				components[index] = components[index] + c;
			}
			else {
				index++;
			}
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i].length()==0) {
				components[i] = "00";
			}
		}
		result = Time.valueOf(components[0] + ":" + components[1] + ":" +  components[2]);
		return result;	
	}
	
	/**
	 * Only the first character of delimiter is used and every occurrence becomes '.', so "1,5"
	 * with "," gives "1.5"; an empty delimiter throws StringIndexOutOfBoundsException.
	 */
	public static String parseNumber(String text, String delimiter)
	{
		char delChar = delimiter.charAt(0);
		return text.replace(delChar, '.');
	}
	
	/**
	 * Parses the value's toString() into the object for a java.sql.Types code: BIGINT to
	 * BigInteger, DECIMAL, NUMERIC and DOUBLE to BigDecimal, FLOAT and REAL to Float, INTEGER,
	 * SMALLINT and TINYINT to Integer. Dates use ImportExportDateFormat.Default, timestamps
	 * YYYYMMDD, times parseTime, and any other code returns the string form. Text a constructor
	 * cannot parse, such as "1.5" for BIGINT, throws NumberFormatException; null stays null.
	 */
	public static Object convertToType(Object originalValue, int type)
	{
		if (originalValue == null) { return null; }
		Object result = null;
		if (type == java.sql.Types.BIGINT) {
		result = new BigInteger(originalValue.toString());
		} else if (type == java.sql.Types.DECIMAL) {
			result = new BigDecimal(originalValue.toString());
		} else if (type == java.sql.Types.DOUBLE) {
			result = new BigDecimal(originalValue.toString());
		} else if (type == java.sql.Types.DATE) {
			result = parseDate(originalValue.toString(), ImportExportDateFormat.Default);
		} else if (type == java.sql.Types.FLOAT) {
			result = new Float(originalValue.toString());
		} else if (type == java.sql.Types.INTEGER) {
			result = new Integer(originalValue.toString());
		} else if (type == java.sql.Types.NUMERIC) {
			result = new BigDecimal(originalValue.toString());
		} else if (type == java.sql.Types.REAL) {
			result = new Float(originalValue.toString());
		} else if (type == java.sql.Types.SMALLINT) {
			result = new Integer(originalValue.toString());
		} else if (type == java.sql.Types.TIME) {
			result = parseTime(originalValue.toString());
		} else if (type == java.sql.Types.TIMESTAMP) {
			result = parseTimestamp(originalValue.toString(), ImportExportDateFormat.YYYYMMDD);
		} else if (type == java.sql.Types.TINYINT) {
			result = new Integer(originalValue.toString());
		} else {
			result = originalValue.toString();
		}
		return result;
	}

	/**
	 * Copies an object graph by serializing it into a byte array and reading it back, so
	 * everything reachable from original must be Serializable. Any failure, such as a
	 * non-serializable member or a class missing on read, is printed and yields null, so null
	 * means either a null input or a failed copy.
	 */
	public static Object deepCopy(Object original) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		Object obj = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(original);
			oos.flush();
			bais = new ByteArrayInputStream(baos.toByteArray());
			ois = new ObjectInputStream(bais);
			obj = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closing the object streams also closes the byte-array streams beneath them; an
			// IOException here is only printed.
			try {
				if (oos != null) {
					oos.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Builds "SELECT col1, col2, … FROM lib<sep>file" from the live column list and opens it in a
	 * new SqlEditor; a SQLException while reading metadata is shown in a dialog and nothing opens.
	 * A member of "*FIRST" in any case, or blank, gives the bare statement; any other member gets
	 * the commands from wrapWithFileOverride. childFrame picks SurveyorChildFrame over
	 * SurveyorFrame, and the frame reference is dropped after construction.
	 */
	public static void openSelectStatement(Main main, VDSystem selectedSystem, FileObjectReference fileRef, Component parent, boolean childFrame)
	{
		StringBuffer statement = new StringBuffer();
		String unqual = "";
		try {
			ResultSetMetaData rsmd = queryMetaData(main, selectedSystem, fileRef.getLibrary(), fileRef.getSQLFileName());

			int colCount = rsmd.getColumnCount();
			statement.append("SELECT ");
			for (int j = 0; j < colCount; j++) {
				statement.append(rsmd.getColumnName(j+1));
				if (j != colCount-1) {
					statement.append(", ");
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialogs.showException(Main.mainFrame, e);
			return;
		}
		// The table name takes the separator of the current naming setting, while queryMetaData
		// above always used '.'.
		statement.append(" FROM " + fileRef.getLibrary().trim() + getNamingSeparator() + fileRef.getSQLFileName().trim());
		String override = "";
		if (fileRef.getMember().trim().equalsIgnoreCase("*FIRST") || fileRef.getMember().trim().length() == 0) {
			override = statement.toString();
		}
		else {
			override = wrapWithFileOverride(fileRef.getLibrary(), fileRef.getObjectName(), fileRef.getMember(), statement.toString());
		}
		SqlEditor editor = new SqlEditor(main, override);
		editor.setSelectedSystem(selectedSystem);
		editor.setNamingConvention(getConnectionNaming());
		if (childFrame) {
			@SuppressWarnings("unused")
			SurveyorChildFrame dontCare = new SurveyorChildFrame(editor, main, parent);
		} else {
			@SuppressWarnings("unused")
			SurveyorFrame dontCare = new SurveyorFrame(editor, main, parent);
		}
	}
	
	/**
	 * Lists every column and fills VALUES with a placeholder per column: 0 for codes isNumericType
	 * accepts, '' for all others, dates and binaries included. Columns A INTEGER and B CHAR give
	 * "INSERT INTO LIB.T\n\t(A, B)\nVALUES\n\t(0, '')" under '.' naming. Wrapping and frame choice
	 * work as in openSelectStatement.
	 */
	public static void openInsertStatement(Main main, VDSystem selectedSystem, FileObjectReference fileRef, Component parent, boolean childFrame)
	{
		StringBuffer statement = new StringBuffer();
		String unqual = "";
		try {
			ResultSetMetaData rsmd = queryMetaData(main, selectedSystem, fileRef.getLibrary(), fileRef.getSQLFileName());

			int colCount = rsmd.getColumnCount();
			statement.append("INSERT INTO ");
			statement.append(fileRef.getLibrary().trim() + getNamingSeparator() + fileRef.getSQLFileName().trim() + "\n\t(");
			for (int j = 0; j < colCount; j++) {
				statement.append(rsmd.getColumnName(j+1));
				if (j != colCount-1) {
					statement.append(", ");
				}

			}
			statement.append(")\nVALUES\n\t(");			
			for (int j = 0; j < colCount; j++) {
				if (isNumericType(rsmd.getColumnType(j+1))) {
					statement.append("0");
				}
				else {
					statement.append("''"); 
				}
				if (j != colCount-1) {
					statement.append(", ");
				}

			}
			statement.append(")");
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialogs.showException(Main.mainFrame, e);
			return;
		}
		String override = "";
		if (fileRef.getMember().trim().equalsIgnoreCase("*FIRST") || fileRef.getMember().trim().length() == 0) {
			override = statement.toString();
		}
		else {
			override = wrapWithFileOverride(fileRef.getLibrary(), fileRef.getObjectName(), fileRef.getMember(), statement.toString());
		}
		SqlEditor editor = new SqlEditor(main, override);
		editor.setSelectedSystem(selectedSystem);
		editor.setNamingConvention(getConnectionNaming());
		if (childFrame) {
			@SuppressWarnings("unused")
			SurveyorChildFrame dontCare = new SurveyorChildFrame(editor, main, parent);
		} else {
			@SuppressWarnings("unused")
			SurveyorFrame dontCare = new SurveyorFrame(editor, main, parent);
		}
	}

	/**
	 * Sets every column to a 0 or '' placeholder and adds a WHERE comparing only the first column
	 * with a placeholder of its kind; with no columns the text ends at "WHERE". Wrapping and frame
	 * choice follow openSelectStatement.
	 */
	public static void openUpdateStatement(Main main, VDSystem selectedSystem, FileObjectReference fileRef, Component parent, boolean childFrame)
	{
		StringBuffer statement = new StringBuffer();
		String unqual = "";
		try {
			ResultSetMetaData rsmd = queryMetaData(main, selectedSystem, fileRef.getLibrary(), fileRef.getSQLFileName());

			int colCount = rsmd.getColumnCount();
			statement.append("UPDATE ");
			statement.append(fileRef.getLibrary().trim() + getNamingSeparator() + fileRef.getSQLFileName().trim());
			statement.append("\nSET\n\t");
			for (int j = 0; j < colCount; j++) {
				statement.append(rsmd.getColumnName(j+1));
				statement.append(" = ");
				if (isNumericType(rsmd.getColumnType(j+1))) {
					statement.append("0");
				}
				else {
					statement.append("''"); 
				}
				if (j != colCount-1) {
					statement.append(", ");
				}
			}
			statement.append("\nWHERE \n\t");
			if (colCount > 0) {
				statement.append(rsmd.getColumnName(1) + " = ");
				if (isNumericType(rsmd.getColumnType(1))) {
					statement.append("0");
				}
				else {
					statement.append("''"); 
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialogs.showException(Main.mainFrame, e);
			return;
		}
		String override = "";
		if (fileRef.getMember().trim().equalsIgnoreCase("*FIRST") || fileRef.getMember().trim().length() == 0) {
			override = statement.toString();
		}
		else {
			override = wrapWithFileOverride(fileRef.getLibrary(), fileRef.getObjectName(), fileRef.getMember(), statement.toString());
		}
		SqlEditor editor = new SqlEditor(main, override);
		editor.setSelectedSystem(selectedSystem);
		editor.setNamingConvention(getConnectionNaming());
		if (childFrame) {
			@SuppressWarnings("unused")
			SurveyorChildFrame dontCare = new SurveyorChildFrame(editor, main, parent);
		} else {
			@SuppressWarnings("unused")
			SurveyorFrame dontCare = new SurveyorFrame(editor, main, parent);
		}
	}
	
	/**
	 * Builds a DELETE FROM whose WHERE compares the first column with a 0 or '' placeholder chosen
	 * by isNumericType; wrapping and frame choice follow openSelectStatement.
	 */
	public static void openDeleteStatement(Main main, VDSystem selectedSystem, FileObjectReference fileRef, Component parent, boolean childFrame)
	{
		StringBuffer statement = new StringBuffer();
		String unqual = "";
		try {
			ResultSetMetaData rsmd = queryMetaData(main, selectedSystem, fileRef.getLibrary(), fileRef.getSQLFileName());

			int colCount = rsmd.getColumnCount();
			statement.append("DELETE FROM ");
			statement.append(fileRef.getLibrary().trim() + getNamingSeparator() + fileRef.getSQLFileName().trim());
			statement.append("\n");
			statement.append("WHERE \n\t");
			if (colCount > 0) {
				statement.append(rsmd.getColumnName(1) + " = ");
				if (isNumericType(rsmd.getColumnType(1))) {
					statement.append("0");
				}
				else {
					statement.append("''"); 
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialogs.showException(Main.mainFrame, e);
			return;
		}
		String override = "";
		if (fileRef.getMember().trim().equalsIgnoreCase("*FIRST") || fileRef.getMember().trim().length() == 0) {
			override = statement.toString();
		}
		else {
			override = wrapWithFileOverride(fileRef.getLibrary(), fileRef.getObjectName(), fileRef.getMember(), statement.toString());
		}
		SqlEditor editor = new SqlEditor(main, override);
		editor.setSelectedSystem(selectedSystem);
		editor.setNamingConvention(getConnectionNaming());
		if (childFrame) {
			@SuppressWarnings("unused")
			SurveyorChildFrame dontCare = new SurveyorChildFrame(editor, main, parent);
		} else {
			@SuppressWarnings("unused")
			SurveyorFrame dontCare = new SurveyorFrame(editor, main, parent);
		}
	}

	/**
	 * Returns an OVRDBF command for lib/file and mbr with job scope, then the statement, then a
	 * DLTOVR for the same file, separated by semicolons so parseStatements can split them again.
	 * The OVRDBF target always uses '/', while sep only goes to
	 * SurveyorUtilities.buildExecuteCommand.
	 */
	public static String wrapWithFileOverride(String lib, String file, String mbr, String cmd)
	{
		String sep = getNamingSeparator();
		String ovrFile = "OVRDBF FILE(" + file.trim() + ") TOFILE(" + lib.trim() + "/" + file.trim() +  ") MBR(" + mbr.trim() + ") OVRSCOPE(*JOB)";
		String delOvr = "DLTOVR FILE(" + file.trim() + ") LVL(*JOB)";
		String wrappedCmd = SurveyorUtilities.buildExecuteCommand(ovrFile, sep) + ";\n" + cmd + ";\n" + SurveyorUtilities.buildExecuteCommand(delOvr, sep) + ";";
		return wrappedCmd;
	}
	
	/**
	 * Only the exact lower-case value "system" selects '/'; anything else, including null when no
	 * connection properties are saved, selects '.'.
	 */
	public static String separatorFor(String connectionNaming)
	{
		if ("system".equals(connectionNaming)) {
			return "/";
		}
		else {
			return ".";
		}
	}
	
	public static String getNamingSeparator()
	{
		return separatorFor(getConnectionNaming());
	}
	
	/**
	 * Reads the naming value from the SQL editor's JDBC connection properties on Main.prefs on
	 * every call, nothing cached here, and returns null when no properties are stored.
	 */
	public static String getConnectionNaming()
	{
		String naming = null;
		JDBCConnectionProperties props = Main.prefs.getSQLEditorJDBCConnectionProperties();
		if (props != null) {
			naming = props.getNaming();
		}
		return naming;
	}

	/**
	 * Runs SELECT * on the table over the selected system's JDBC connection and returns the result
	 * set's metadata; the name is always joined with '.', whatever the naming setting. The
	 * statement is closed in the finally block either way, while a SQLException from
	 * createStatement or executeQuery still reaches the caller.
	 */
	public static ResultSetMetaData queryMetaData(Main main, VDSystem selectedSystem, String lib, String file) throws SQLException
	{
		ResultSet rs = null;
		String statement = "SELECT * FROM " + lib.trim() + "." + file.trim();
		Statement tempStmt = main.connectionManager.getJdbcConnection(selectedSystem).createStatement();
		ResultSetMetaData result;
		try {
			rs = tempStmt.executeQuery(statement);
			result = rs.getMetaData();
		} finally {
			try {
				tempStmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;	
	}
	
	/**
	 * DATE, TIME and TIMESTAMP count here, and isTextType and isCharacterType accept the same
	 * three codes, so a date column passes all of these tests.
	 */
	public static boolean isDateType(int dataType)
	{
		if ((dataType == Types.TIME) || (dataType == Types.DATE) || (dataType == Types.TIMESTAMP) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Integer and decimal codes plus DOUBLE, FLOAT and REAL count as numeric; the insert, update
	 * and delete templates use this to choose 0 over ''.
	 */
	public static boolean isNumericType(int dataType)
	{
		if ((dataType == Types.BIGINT) || (dataType == Types.DECIMAL) || (dataType == Types.DOUBLE) || (dataType == Types.FLOAT) || (dataType == Types.INTEGER) 
				||  (dataType == Types.NUMERIC) || (dataType == Types.REAL) 
				||  (dataType == Types.SMALLINT)
				||  (dataType == Types.TINYINT) ) {
			return true;
		}
		return false;
	}

	/**
	 * Treats the binary codes, OTHER and the three date codes as text alongside CHAR and VARCHAR;
	 * CLOB is absent, unlike in isCharacterType.
	 */
	public static boolean isTextType(int dataType)
	{
		if ((dataType == Types.BINARY) || (dataType == Types.CHAR) || (dataType == Types.DATE) || (dataType == Types.LONGVARBINARY) 
				||  (dataType == Types.LONGVARCHAR) 
				||  (dataType == Types.OTHER) ||  (dataType == Types.TIME) 
				||  (dataType == Types.TIMESTAMP) ||  (dataType == Types.VARBINARY) || (dataType == Types.VARCHAR)) {
			return true;
		}
		return false;
	}

	/**
	 * Only the four exact integer codes; DECIMAL and NUMERIC are excluded even with scale zero.
	 */
	public static boolean isIntegerType(int dataType)
	{
		if ((dataType == Types.BIGINT)
				|| (dataType == Types.INTEGER)
				||  (dataType == Types.SMALLINT)
				||  (dataType == Types.TINYINT) ) {
			return true;
		}
		return false;
	}

	/**
	 * Tests the type name as well as its code, so DBCLOB counts whatever code the driver reports;
	 * CLOB, LONGVARCHAR, OTHER and the date codes count too, binary codes do not.
	 */
	public static boolean isCharacterType(DBDataType type)
	{
		if ("DBCLOB".equals(type.getTypeName()) || (type.getDataType() == Types.CHAR) || (type.getDataType() == Types.VARCHAR) || (type.getDataType() == Types.DATE) 
				|| (type.getDataType() == Types.TIME)|| (type.getDataType() == Types.TIMESTAMP) 
				|| (type.getDataType() == Types.CLOB) || (type.getDataType() == Types.LONGVARCHAR)
				|| (type.getDataType() == Types.OTHER) ) {
			return true;
		}
		return false;		
	}

	/**
	 * Only approximate codes; DECIMAL and NUMERIC are numeric but not floating here.
	 */
	public static boolean isFloatingType(int dataType)
	{
		if ((dataType == Types.DOUBLE) 
				||  (dataType == Types.FLOAT) 
				||  (dataType == Types.REAL) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Numeric codes get an Integer 0 whatever their width, TIMESTAMP gets the fixed constant
	 * parseTimestamp returns for all-zero text, and every other code, DATE and TIME included, gets
	 * "".
	 */
	public static Object defaultValueFor(int dataType)
	{
		if (isNumericType(dataType)) {
			return 0;
		}
		if (dataType == Types.TIMESTAMP) {
			return new Timestamp(-62135748000000l);
		}
		return "";
	}

	/**
	 * Maps the field-type display names to JDBC codes by exact, case-sensitive match; "Binary"
	 * maps to INTEGER, "Hex" and "Graphic" to BINARY, and an unknown or null name falls back to
	 * CHAR.
	 */
	public static int as400TypeCode(String as400TypeName)
	{
		if ("Character".equals(as400TypeName)) {
			return Types.CHAR;
		}
		else if ("Var Char".equals(as400TypeName)) {
			return Types.VARCHAR;
		}
		else if ("Hex".equals(as400TypeName)) {
			return Types.BINARY;
		}
		else if ("Binary".equals(as400TypeName)) {
			return Types.INTEGER;
		}
		else if ("Float".equals(as400TypeName)) {
			return Types.FLOAT;
		}
		else if ("Packed Dec".equals(as400TypeName)) {
			return Types.DECIMAL;
		}
		else if ("Zoned Dec".equals(as400TypeName)) {
			return Types.NUMERIC;
		}
		else if ("Date".equals(as400TypeName)) {
			return Types.DATE;
		}
		else if ("Time".equals(as400TypeName)) {
			return Types.TIME;
		}
		else if ("Timestamp".equals(as400TypeName)) {
			return Types.TIMESTAMP;
		}
		else if ("Graphic".equals(as400TypeName)) {
			return Types.BINARY;
		}
		else if ("Var Graph".equals(as400TypeName)) {
			return Types.VARBINARY;
		}
		else {
			return Types.CHAR;
		}
		
	}

	/**
	 * Picks the code to bind a value with: Strings and null give CHAR, a Number keeps originalType
	 * only when that is numeric, and java.sql Date, Time and Timestamp give their own codes. A
	 * Number with a non-numeric originalType, or any other class, ends at CHAR.
	 */
	public static int typeOfValue(Object value, int originalType)
	{
		if (value == null) { return Types.CHAR; }
		if (value instanceof String) {
			return Types.CHAR;
		}
		else if (isNumericType(originalType) && (value instanceof Number)) {
			return originalType;
		}
		else if (value instanceof Date) {
			return Types.DATE;
		}
		else if (value instanceof Time) {
			return Types.TIME;
		}
		else if (value instanceof Timestamp) {
			return Types.TIMESTAMP;
		}
		else {
			return Types.CHAR;
		}
	}
	
	/**
	 * Wraps the trimmed name in double quotes when it is not already quoted and has lower-case
	 * letters, a space or a dot: "myCol" becomes "\"myCol\"", and "LIB.TAB" is quoted as one name,
	 * while "MY_COL" stays as is. Null and names that need no quoting come back untrimmed.
	 */
	public static String quoteIdentifier(String originalId)
	{
		if ((originalId != null)
				  &&(!originalId.startsWith("\""))
						&& (!originalId.equals(originalId.toUpperCase()) 
								||(originalId.trim().indexOf(" ") != -1)
								||(originalId.trim().indexOf(".") != -1)
								)) {
			return "\"" + originalId.trim() + "\"";
		}
		return originalId;
	}
	
	/**
	 * A name starting with two quotes loses its first character and everything from its last quote
	 * on, so ""a"" becomes "a" with its quotes; another quoted name has every double quote turned
	 * into a space and is trimmed, so "\"my col\"" becomes "my col". Unquoted names and null pass
	 * through.
	 */
	public static String unquoteIdentifier(String originalId)
	{
		if ((originalId != null)
				&&(originalId.startsWith("\""))) {
			
			if (originalId.startsWith("\"\"")) {
				originalId = originalId.substring(1, originalId.lastIndexOf("\"")).trim();
			}
			else {
				originalId = originalId.replace('"', ' ').trim();
			}
		}
		return originalId;
	}
	
	/**
	 * An unquoted name is folded to upper case; a name starting with a double quote keeps its case.
	 */
	public static String normalizeName(String name)
	{
		// Folding uses the default locale's toUpperCase, and a null name throws
		// NullPointerException.
		if (name.startsWith("\"")) {
			return name;
		}
		return name.toUpperCase();
	}
	
	/**
	 * Flags names longer than ten characters, starting with a quote, or containing a space after
	 * trimming, except a quoted name without spaces shorter than twelve, which fits ten characters
	 * plus two quotes. "\"ABC\"" gives false, the eleven-character "ABCDEFGHIJK" true, null false;
	 * lengths use the untrimmed string.
	 */
	public static boolean needsQuoting(String colName)
	{
		if ((colName != null) 
				&&((colName.length() > 10) 
						||(colName.startsWith("\""))
						||(colName.trim().indexOf(" ") != -1))) {
			if ((colName.startsWith("\"")) && (colName.trim().indexOf(" ") == -1) && (colName.length() < 12)) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns at most len characters from the start of the CLOB; len 0 is treated as 100 and -1 as
	 * the whole value. JDBC getSubString positions are 1-based, hence the start at 1. The length
	 * is cast to int, and any failure is printed and yields "". The overload below does the same
	 * for AS400JDBCClob.
	 */
	public static String readClobText(AS400JDBCClobLocator clb, int len)
	{
		int clobLen = 0;
		String result;
		try {
			if (len == 0) {
				len = 100;
			}
			clobLen = (int)clb.length();
			if ((clobLen <= len) || (len == -1)){
				result = clb.getSubString(1, clobLen);
			}
			else {
				result = clb.getSubString(1, len);
			}
		} catch (Exception e) {
			System.err.println("clob len = " + clobLen + " len " + len);
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public static String readClobText(AS400JDBCClob clb, int len)
	{
		int clobLen = 0;
		String result;
		try {
			if (len == 0) {
				len = 100;
			}
			clobLen = (int)clb.length();
			if ((clobLen <= len) || (len == -1)){
				result = clb.getSubString(1, clobLen);
			}
			else {
				result = clb.getSubString(1, len);
			}
		} catch (Exception e) {
			System.err.println("clob len = " + clobLen + " len " + len);
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Numeric types with an editable scale get input type 4, the scale as decimal places and the
	 * precision as max length; other numeric types get input type 1 and keep their max length;
	 * non-numeric types get input type 0 with the precision as max length. The codes go to
	 * InputTextField as they stand.
	 */
	public static void writeColumnSizing(InputTextField txtF, DBDataType columnType)
	{
		if (SqlTypeUtil.isNumericType(columnType.getDataType())) {
			if (DBDataType.isScaleEditableForDBDataType(columnType)) {
				txtF.setInputType(4);
				txtF.setDecimalPlaces(columnType.getScale());
				txtF.setMaxLength(columnType.getPrecision());
			}
			else {
				txtF.setInputType(1);
			}
		}
		else {
			txtF.setInputType(0);
			txtF.setMaxLength(columnType.getPrecision());
		}
	}
	
	/**
	 * Does nothing when both main and conn are null; otherwise marks basePanel busy, builds a
	 * SchemaLoader with the combo box and calls startThread on it. Nothing here clears the busy
	 * state.
	 */
	public static void openDialog(Main main, VDSystem selectedSystem, Connection conn, JComboBox comboBox, BasePanel basePanel)
	{
		if ((main == null) && (conn == null)) {
			return;
		}
		basePanel.setBusyState(true);
		SchemaLoader loader = new SchemaLoader(conn, main, selectedSystem, basePanel, comboBox);
		loader.startThread();
	}
	
	/**
	 * Both null counts as equal, one null does not, and different sizes differ. Element pairs
	 * differ when only one is null, while two non-null elements of different classes are skipped
	 * rather than compared, so Integer 1 and Long 1, or even "1" and 1, count as equal.
	 */
	public static boolean sameValues(Vector firstValues, Vector otherValues)
	{
		boolean result = true;
		if ((firstValues != null) && (otherValues != null)) {
			if (firstValues.size() != otherValues.size()) {
				return false;
			}
			for (int i = 0; i < firstValues.size(); i++) {
				Object firstValue = firstValues.get(i);
				Object otherValue = otherValues.get(i);
				if ((firstValue == null) && (otherValue != null) || (otherValue == null) && (firstValue != null)) {
					return false;
				}
				else if ((firstValue != null) && (otherValue != null) && (firstValue.getClass() == otherValue.getClass())) {
					if (!firstValue.equals(otherValue)) {
						return false;
					}
				}
			}
		}
		else if ((firstValues == null) && (otherValues != null) || (otherValues == null) && (firstValues != null)) {
			return false;
		}
		return result;
	}
	
	/**
	 * The first character must be a letter, $, # or @; later ones may also be digits or _,
	 * whitespace becomes _, and anything else is dropped. Passes repeat until one changes nothing,
	 * because dropping a bad first character exposes a new one: "_9x" becomes "9x", then "x". A
	 * pass that leaves nothing yields "X", so "12" ends as "X"; null or blank input returns "".
	 */
	public static String toColumnName(String proposedName)
	{
		String result = "";
		String previous = " ";
			String originalName = proposedName;
			if (originalName != null) {
				originalName = originalName.trim();
			}
			else {
				originalName = "";
			}
			if (originalName.length() > 0) {
				char previousChars[] = originalName.toCharArray();
				boolean firstTime = true;
				boolean passed = true;
				while (passed) {
					if (!firstTime) {
						previousChars = result.toCharArray();
					}
					StringBuffer temp = new StringBuffer(previousChars.length);
					for (int i = 0; i < previousChars.length; i++) {
						if (i == 0) {
							if (Character.isLetter(previousChars[i])||(previousChars[i] == '$')||(previousChars[i] == '#')||(previousChars[i] == '@')) {
								temp.append(previousChars[i]);
							}
						}
						else {
							if (Character.isLetterOrDigit(previousChars[i])||(previousChars[i] == '$')||(previousChars[i] == '#')||(previousChars[i] == '@')||(previousChars[i] == '_')) {
								temp.append(previousChars[i]);
							}
							else if (Character.isWhitespace(previousChars[i])) {// if space append underscore instead
								temp.append('_');
							}
						}
					}
					if (temp.length() == 0) {
						temp.append('X');
					}
					result = temp.toString();
					if (firstTime) {
						firstTime = false;
						previous = temp.toString();
					}
					else {
						if (result.equals(previous)) {
							passed = false;
						}
						else {
							previous = temp.toString();
						}
					}
				}
			}
		return result;
	}
	
	/**
	 * Fills the combo box with what DBDataType.getDataTypes returns for the connection; on a
	 * SQLException the error is printed and an empty box is returned, so callers always get a box.
	 */
	public static EditableComboBox loadDataTypes(Connection conn)
	{
		EditableComboBox comboBox = null;
		try {
			Object obj[] = DBDataType.getDataTypes(conn);
			comboBox = new EditableComboBox(obj);			
		} catch (SQLException e) {
			System.err.println("Could not load the Data Types.");
			e.printStackTrace();
			comboBox = new EditableComboBox();
		}
		return comboBox;
	}

	/**
	 * Flattens the columns of every DBTable in selectedTables into one list, table by table in
	 * iteration order; duplicates across tables are kept and a non-DBTable element throws
	 * ClassCastException.
	 */
	public static ArrayList collectColumns(ArrayList selectedTables)
	{
		ArrayList results = new ArrayList();
		for (Iterator i = selectedTables.iterator(); i.hasNext();) {
			DBTable table = (DBTable)i.next();
			for (Iterator j = table.getColumns().iterator(); j.hasNext();) {
				DBColumn column = (DBColumn)j.next();
				results.add(column);
			}
			
		}
		return results;
	}

	/**
	 * Builds a DBTable from text plus the library, file name and object attribute of fileRef, with
	 * an empty string as the last argument.
	 */
	public static DBTable createTable(String text, FileObjectReference fileRef)
	{
		DBTable newTable = new DBTable(text, fileRef.getLibrary(), fileRef.getFileName(), fileRef.getObjectAttribute(), "");
		return newTable;
	}

	/**
	 * Cuts text into 20-character slices, each passed through SurveyorUtilities.trimTrailingSpaces
	 * and joined with single spaces: up to 20 characters come back unchanged, 21 to 40 give two
	 * slices, and longer text puts the whole rest in a third. With two slices the result ends with
	 * a space, because the empty third line is still joined.
	 */
	public static String wrapText(String nodeText)
	{
		String line1 = "";
		String line2 = "";
		String line3 = "";
		if (nodeText.length() > 20) {
			if (nodeText.length() > 40) {
				line1 = SurveyorUtilities.trimTrailingSpaces(nodeText.substring(0,20));
				line2 = SurveyorUtilities.trimTrailingSpaces(nodeText.substring(20,40));
				line3 = SurveyorUtilities.trimTrailingSpaces(nodeText.substring(40));
			}
			else if (nodeText.length() > 20) {
				line1 = SurveyorUtilities.trimTrailingSpaces(nodeText.substring(0,20));
				line2 = SurveyorUtilities.trimTrailingSpaces(nodeText.substring(20));
			}
			nodeText = line1 + " " + line2 + " " + line3;
		}
		return nodeText;
	}

}
