/*
 * Supplies SQL settings to a SyntaxDefinition: each overridden hook either builds one
 * single-attribute SimpleAttributeSet for a base-class style setter or passes marker strings to a
 * character setter. The constructor calls applyFont with the application's monospaced font, which
 * turns that font's family and size into the number style. initKeywords fills the inherited styles
 * table with several hundred upper-case SQL words, all mapped to one shared blue attribute set.
 * The remaining hooks set the keyword, comment and string colours, hand the SQL comment markers to
 * the start, end and escape setters, and give comma and semicolon as separators.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Extends SyntaxDefinition by filling in its hooks, and writes the inherited styles field directly
 * in initKeywords; it declares no fields of its own, so every setting lives in the base class.
 */
public class SqlSyntaxHighlighter extends SyntaxDefinition {

	/**
	 * Only applyFont is invoked here. The init hooks are overrides, and no code in this class
	 * calls them itself.
	 */
	public SqlSyntaxHighlighter() {
		// This dispatches to the applyFont override below, so the font's family and size go to
		// setNumberStyle. A null font would throw NullPointerException at f.getFamily().
		applyFont(Main.getMonospacedFont());
	}

	/**
	 * Sets the keyword style to a fresh attribute set that carries only a dark green foreground,
	 * with no family, size or weight attributes.
	 */
	@Override
	public void initStrings() {
		SimpleAttributeSet attr;
		
		// A new set on each call means this style never shares an instance with the blue set used
		// in the keyword table or with the other styles built here, so editing one of those sets
		// does not recolour this one.
		attr = new SimpleAttributeSet();		
		// RGB (0, 102, 0) has no red or blue and a green of 102 out of 255, which is 40% of full
		// green brightness, so the result is a dark green.
		StyleConstants.setForeground( attr, 
				new Color(0,102,0) );		
		this.setKeywordStyle(attr);
	}
	
	/**
	 * Registers SQL's comment markers: the double dash that starts a line comment, and the
	 * slash-star and star-slash pair that open and close a block comment.
	 */
	@Override
	public void initSpecial() {
		// Two hyphens begin an SQL line comment, which runs to the end of the line.
		setStartChars("--");
		// The block-comment opener, passed as a two-character string.
		setEndChars("/*");
		// The block-comment closer, star then slash, which mirrors the opener on the line above.
		setEscapeChars("*/");
	}
	
	/**
	 * Builds the keyword table by mapping each upper-case SQL word or function name to the same
	 * blue attribute set. Whatever table the styles field held before is replaced.
	 */
	@Override
	public void initKeywords() {
		SimpleAttributeSet attr;

		// A single set is created and shared by every entry below. SimpleAttributeSet is mutable,
		// so changing an attribute on any value fetched from the table changes the look of all
		// keywords at once.
		attr = new SimpleAttributeSet();
		// Color.blue is (0, 0, 255), which keeps table entries distinct from the dark green that
		// initStrings gives the keyword style.
		StyleConstants.setForeground( attr, 
				Color.blue );
		
		// Assigning a new Hashtable drops any earlier entries, so calling this hook twice yields
		// the same table rather than a doubled one. Hashtable throws NullPointerException on null
		// keys or values, and the literal keys and non-null attr here never supply one.
		styles = new Hashtable<>();

		// Hashtable.get matches keys with String.equals, so a lookup must use the exact upper-case
		// spelling stored here. A lookup of select or Select finds nothing unless the caller
		// upper-cases the word first.
		styles.put("ABORT", attr);
		styles.put("ABS", attr);
		styles.put("ABSOLUTE", attr);
		styles.put("ACCESS", attr);
		styles.put("ACOS", attr);
		styles.put("ACTION", attr);
		styles.put("ADA", attr);
		styles.put("ADD_MONTHS", attr);
		styles.put("ADD", attr);
		styles.put("ADMIN", attr);
		styles.put("AFTER", attr);
		styles.put("AGGREGATE", attr);
		styles.put("ALIAS", attr);
		// Short words such as ALL, AS, AT and BY are keys as well. Because the table only answers
		// exact whole-string matches, whether they light up inside longer names depends on how
		// text is split before lookup.
		styles.put("ALL", attr);
		styles.put("ALLOCATE", attr);
		styles.put("ALTER", attr);
		styles.put("ANALYSE", attr);
		styles.put("ANALYZE", attr);
		styles.put("AND", attr);
		styles.put("ANTILOG", attr);
		styles.put("ANY", attr);
		styles.put("ARE", attr);
		styles.put("ARRAY", attr);
		styles.put("AS", attr);
		styles.put("ASC", attr);
		styles.put("ASENSITIVE", attr);
		styles.put("ASIN", attr);
		styles.put("ASSERTION", attr);
		styles.put("ASSIGNMENT", attr);
		styles.put("ASYMMETRIC", attr);
		styles.put("AT", attr);
		styles.put("ATAN", attr);
		styles.put("ATANH", attr);
		styles.put("ATAN2", attr);
		styles.put("ATOMIC", attr);
		styles.put("AUTHORIZATION", attr);
		styles.put("AVG", attr);
		styles.put("BACKWARD", attr);
		styles.put("BEFORE", attr);
		styles.put("BEGIN", attr);
		styles.put("BETWEEN", attr);
		styles.put("BIGINT", attr);
		styles.put("BINARY", attr);
		styles.put("BIT", attr);
		styles.put("BITVAR", attr);
		styles.put("BIT_LENGTH", attr);
		styles.put("BLOB", attr);
		styles.put("BOOLEAN", attr);
		styles.put("BOTH", attr);
		styles.put("BREADTH", attr);
		styles.put("BY", attr);
		styles.put("CACHE", attr);
		styles.put("CALL", attr);
		styles.put("CALLED", attr);
		styles.put("CARDINALITY", attr);
		styles.put("CASCADE", attr);
		styles.put("CASCADED", attr);
		styles.put("CASE", attr);
		styles.put("CAST", attr);
		styles.put("CATALOG", attr);
		styles.put("CATALOG_NAME", attr);
		styles.put("CCSID", attr);
		styles.put("CHAIN", attr);
		styles.put("CHAR", attr);
		// Hashtable keeps no insertion order, so the loose alphabetical order of these calls is
		// only for reading, and a new word can be added anywhere. Putting a word a second time
		// just replaces its value with the same attr.
		styles.put("CEIL", attr);
		styles.put("CEILING", attr);
		styles.put("CHARACTER", attr);
		styles.put("CHARACTERISTICS", attr);
		styles.put("CHARACTER_LENGTH", attr);
		styles.put("CHARACTER_SET_CATALOG", attr);
		styles.put("CHARACTER_SET_NAME", attr);
		styles.put("CHARACTER_SET_SCHEMA", attr);
		styles.put("CHAR_LENGTH", attr);
		styles.put("CHECK", attr);
		styles.put("CHECKED", attr);
		styles.put("CHECKPOINT", attr);
		styles.put("CLASS", attr);
		styles.put("CLASS_ORIGIN", attr);
		styles.put("CLOB", attr);
		styles.put("CLOSE", attr);
		styles.put("CLUSTER", attr);
		styles.put("COALESCE", attr);
		styles.put("COBOL", attr);
		styles.put("COLLATE", attr);
		styles.put("COLLATION", attr);
		styles.put("COLLATION_CATALOG", attr);
		styles.put("COLLATION_NAME", attr);
		styles.put("COLLATION_SCHEMA", attr);
		styles.put("COLUMN", attr);
		styles.put("COLUMN_NAME", attr);
		styles.put("COMMAND_FUNCTION", attr);
		styles.put("COMMAND_FUNCTION_CODE", attr);
		styles.put("COMMENT", attr);
		styles.put("COMMIT", attr);
		styles.put("COMMITTED", attr);
		styles.put("COMPLETION", attr);
		styles.put("CONCAT", attr);
		styles.put("CONDITION_NUMBER", attr);
		styles.put("CONNECT", attr);
		styles.put("CONNECTION", attr);
		styles.put("CONNECTION_NAME", attr);
		styles.put("CONSTRAINT", attr);
		styles.put("CONSTRAINTS", attr);
		styles.put("CONSTRAINT_CATALOG", attr);
		styles.put("CONSTRAINT_NAME", attr);
		styles.put("CONSTRAINT_SCHEMA", attr);
		styles.put("CONSTRUCTOR", attr);
		styles.put("CONTAINS", attr);
		styles.put("CONTINUE", attr);
		styles.put("CONVERT", attr);
		styles.put("COPY", attr);
		styles.put("CORRESPONDING", attr);
		styles.put("COS", attr);
		styles.put("COSH", attr);
		styles.put("COT", attr);
		styles.put("COUNT", attr);
		styles.put("CREATE", attr);
		styles.put("CREATEDB", attr);
		styles.put("CREATEUSER", attr);
		styles.put("CROSS", attr);
		styles.put("CUBE", attr);
		// This key and CURTIME() include the parentheses. They match only a token that contains
		// them exactly, such as CURDATE() written with no space and no arguments.
		styles.put("CURDATE()", attr);
		styles.put("CURTIME()", attr);
		styles.put("CURRENT", attr);
		styles.put("CLIENT_APPLNAME", attr);
		styles.put("CURRENT_DATE", attr);
		styles.put("CURRENT_PATH", attr);
		styles.put("CURRENT_SCHEMA", attr);
		styles.put("CURRENT_SERVER", attr);
		styles.put("CURRENT_TIME", attr);
		styles.put("CURRENT_TIMESTAMP", attr);
		styles.put("CURRENT_USER", attr);
		styles.put("CURSOR", attr);
		styles.put("CURSOR_NAME", attr);
		styles.put("CYCLE", attr);
		styles.put("DATA", attr);
		styles.put("DATABASE", attr);
		styles.put("DATAPARTITIONNAME", attr);
		styles.put("DATAPARTITIONNUM", attr);
		styles.put("DATE", attr);
		styles.put("DATETIME_INTERVAL_CODE", attr);
		styles.put("DATETIME_INTERVAL_PRECISION", attr);
		styles.put("DAY", attr);
		styles.put("DAYNAME", attr);
		styles.put("DAYOFMONTH", attr);
		styles.put("DAYOFWEEK", attr);
		styles.put("DAYOFYEAR", attr);
		styles.put("DAYOFWEEK_ISO", attr);
		styles.put("DAYS", attr);
		styles.put("DBCLOB", attr);
		styles.put("DBPARTITIONNAME", attr);
		styles.put("DBPARTITIONNUM", attr);
		styles.put("DEALLOCATE", attr);
		styles.put("DEC", attr);
		styles.put("DECIMAL", attr);
		styles.put("DECLARE", attr);
		styles.put("DECRYPT_BIT", attr);
		styles.put("DECRYPT_BINARY", attr);
		styles.put("DECRYPT_CHAR", attr);
		styles.put("DECRYPT_DB", attr);
		styles.put("DEFAULT", attr);
		styles.put("DEFERRABLE", attr);
		styles.put("DEFERRED", attr);
		styles.put("DEFINED", attr);
		styles.put("DEFINER", attr);
		styles.put("DECFLOAT", attr);
		styles.put("DEGREES", attr);
		styles.put("DELETE", attr);
		styles.put("DELIMITER", attr);
		styles.put("DELIMITERS", attr);
		styles.put("DEPTH", attr);
		styles.put("DEREF", attr);
		styles.put("DESC", attr);
		styles.put("DESCRIBE", attr);
		styles.put("DESCRIPTOR", attr);
		styles.put("DESTROY", attr);
		styles.put("DESTRUCTOR", attr);
		styles.put("DETERMINISTIC", attr);
		styles.put("DIAGNOSTICS", attr);
		styles.put("DICTIONARY", attr);
		styles.put("DIFFERENCE", attr);
		styles.put("DIGITS", attr);		
		styles.put("DISCONNECT", attr);
		styles.put("DISPATCH", attr);
		styles.put("DISTINCT", attr);
		styles.put("DLCOMMENT", attr);
		styles.put("DLLINKTYPE", attr);
		styles.put("DLURLCOMPLETE", attr);
		styles.put("DLURLPATH", attr);
		styles.put("DLURLPATHONLY", attr);
		styles.put("DLURLSCHEME", attr);
		styles.put("DLURLSERVER", attr);
		styles.put("DLVALUE", attr);
		styles.put("DO", attr);
		styles.put("DOMAIN", attr);
		styles.put("DOUBLE", attr);
		// The underscore is part of this key, so it matches only that spelling. The separate words
		// DOUBLE and PRECISION each have their own entries.
		styles.put("DOUBLE_PRECISION", attr);
		styles.put("DROP", attr);
		styles.put("DYNAMIC", attr);
		styles.put("DYNAMIC_FUNCTION", attr);
		styles.put("DYNAMIC_FUNCTION_CODE", attr);
		styles.put("EACH", attr);
		styles.put("ELSE", attr);
		styles.put("ENCODING", attr);
		styles.put("ENCRYPT_RC2", attr);
		styles.put("ENCRYPT_TDES", attr);
		styles.put("ENCRYPTED", attr);
		styles.put("END", attr);
		// The hyphen is part of this key, so END-EXEC matches only as one unbroken string. END and
		// EXEC also appear as keys of their own.
		styles.put("END-EXEC", attr);
		styles.put("EQUALS", attr);
		styles.put("ESCAPE", attr);
		styles.put("EVERY", attr);
		styles.put("EXCEPT", attr);
		styles.put("EXCEPTION", attr);
		styles.put("EXCLUSIVE", attr);
		styles.put("EXEC", attr);
		styles.put("EXECUTE", attr);
		styles.put("EXISTING", attr);
		styles.put("EXISTS", attr);
		styles.put("EXP", attr);
		styles.put("EXPLAIN", attr);
		styles.put("EXTERNAL", attr);
		styles.put("EXTRACT", attr);
		styles.put("FALSE", attr);
		styles.put("FETCH", attr);
		styles.put("FINAL", attr);
		styles.put("FIRST", attr);
		styles.put("FLOAT", attr);
		styles.put("FLOOR", attr);
		styles.put("FOR", attr);
		styles.put("FORCE", attr);
		styles.put("FOREIGN", attr);
		styles.put("FORTRAN", attr);
		styles.put("FORWARD", attr);
		styles.put("FOUND", attr);
		styles.put("FREE", attr);
		styles.put("FREEZE", attr);
		styles.put("FROM", attr);
		styles.put("FULL", attr);
		styles.put("FUNCTION", attr);
		styles.put("GENERAL", attr);
		styles.put("GENERATE_UNIQUE", attr);
		styles.put("GENERATED", attr);
		styles.put("GET", attr);
		styles.put("GETHINT", attr);
		styles.put("GLOBAL", attr);
		styles.put("GO", attr);
		styles.put("GOTO", attr);
		styles.put("GRANT", attr);
		styles.put("GRANTED", attr);
		styles.put("GRAPHIC", attr);
		styles.put("GROUP", attr);
		styles.put("GROUPING", attr);
		styles.put("HANDLER", attr);
		styles.put("HASH", attr);
		styles.put("HASHED_VALUE", attr);
		styles.put("HAVING", attr);
		styles.put("HEX", attr);
		styles.put("HIERARCHY", attr);
		styles.put("HOLD", attr);
		styles.put("HOST", attr);
		styles.put("HOUR", attr);
		styles.put("IDENTITY", attr);
		styles.put("IDENTITY_VAL_LOCAL", attr);
		styles.put("IF", attr);
		styles.put("IFNULL", attr);
		styles.put("IGNORE", attr);
		styles.put("ILIKE", attr);
		styles.put("IMMEDIATE", attr);
		styles.put("IMPLEMENTATION", attr);
		styles.put("IN", attr);
		styles.put("INCREMENT", attr);
		styles.put("INDEX", attr);
		styles.put("INDICATOR", attr);
		styles.put("INFIX", attr);
		styles.put("INHERITS", attr);
		styles.put("INITIALIZE", attr);
		styles.put("INITIALLY", attr);
		styles.put("INNER", attr);
		styles.put("INOUT", attr);
		styles.put("INPUT", attr);
		styles.put("INSENSITIVE", attr);
		styles.put("INSERT", attr);
		styles.put("INSTANCE", attr);
		styles.put("INSTANTIABLE", attr);
		styles.put("INSTEAD", attr);
		styles.put("INT", attr);
		styles.put("INTEGER", attr);
		styles.put("INTERSECT", attr);
		styles.put("INTERVAL", attr);
		styles.put("INTO", attr);
		styles.put("INVOKER", attr);
		styles.put("IS", attr);
		styles.put("ISNULL", attr);
		styles.put("ISOLATION", attr);
		styles.put("ITERATE", attr);
		styles.put("JOIN", attr);
		styles.put("JULIAN_DAY", attr);
		styles.put("K", attr);
		styles.put("KEY", attr);
		styles.put("KEY_MEMBER", attr);
		styles.put("KEY_TYPE", attr);
		styles.put("LANCOMPILER", attr);
		styles.put("LAND", attr);
		styles.put("LANGUAGE", attr);
		styles.put("LARGE", attr);
		styles.put("LAST", attr);
		styles.put("LAST_DAY", attr);
		styles.put("LATERAL", attr);
		styles.put("LCASE", attr);
		styles.put("LEADING", attr);
		styles.put("LEFT", attr);
		styles.put("LENGTH", attr);
		styles.put("LESS", attr);
		styles.put("LEVEL", attr);
		styles.put("LIKE", attr);
		styles.put("LIMIT", attr);
		styles.put("LISTEN", attr);
		styles.put("LN", attr);
		styles.put("LNOT", attr);
		styles.put("LOAD", attr);
		styles.put("LOCAL", attr);
		styles.put("LOCALTIME", attr);
		styles.put("LOCALTIMESTAMP", attr);
		styles.put("LOCATION", attr);
		styles.put("LOCATE", attr);
		styles.put("LOCATOR", attr);
		styles.put("LOCK", attr);
		styles.put("LOG10", attr);
		styles.put("LOR", attr);
		styles.put("LOWER", attr);
		styles.put("LTRIM", attr);
		styles.put("MAP", attr);
		styles.put("MATCH", attr);
		styles.put("MAX", attr);
		styles.put("MAXVALUE", attr);
		styles.put("MESSAGE_LENGTH", attr);
		styles.put("MESSAGE_OCTET_LENGTH", attr);
		styles.put("MESSAGE_TEXT", attr);
		styles.put("METHOD", attr);
		styles.put("MICROSECOND", attr);
		styles.put("MIDNIGHT_SECONDS", attr);
		styles.put("MIN", attr);
		styles.put("MINUTE", attr);
		styles.put("MINVALUE", attr);
		styles.put("MOD", attr);
		styles.put("MODE", attr);
		styles.put("MODIFIES", attr);
		styles.put("MODIFY", attr);
		styles.put("MODULE", attr);
		styles.put("MONTH", attr);
		styles.put("MONTHNAME", attr);
		styles.put("MORE", attr);
		styles.put("MOVE", attr);
		styles.put("MULTIPLY_ALT", attr);
		styles.put("MUMPS", attr);
		styles.put("NAME", attr);
		styles.put("NAMES", attr);
		styles.put("NATIONAL", attr);
		styles.put("NATURAL", attr);
		styles.put("NCHAR", attr);
		styles.put("NCLOB", attr);
		styles.put("NVARCHAR", attr);
		styles.put("NEW", attr);
		styles.put("NEXT", attr);
		styles.put("NEXT_DAY", attr);
		styles.put("NO", attr);
		styles.put("NOCREATEDB", attr);
		styles.put("NOCREATEUSER", attr);
		styles.put("NONE", attr);
		styles.put("NOT", attr);
		styles.put("NOTHING", attr);
		styles.put("NOTIFY", attr);
		styles.put("NOTNULL", attr);
		// Like PI() further down, NOW() is stored with its empty parentheses, whereas function
		// names such as COUNT and SUBSTR are stored bare.
		styles.put("NOW()", attr);
		styles.put("NULL", attr);
		styles.put("NULLABLE", attr);
		styles.put("NULLIF", attr);
		styles.put("NUMBER", attr);
		styles.put("NUMERIC", attr);
		styles.put("OBJECT", attr);
		styles.put("OCTET_LENGTH", attr);
		styles.put("OF", attr);
		styles.put("OFF", attr);
		styles.put("OFFSET", attr);
		styles.put("OIDS", attr);
		styles.put("OLD", attr);
		styles.put("ON", attr);
		styles.put("ONLY", attr);
		styles.put("OPEN", attr);
		styles.put("OPERATION", attr);
		styles.put("OPERATOR", attr);
		styles.put("OPTION", attr);
		styles.put("OPTIONS", attr);
		styles.put("OR", attr);
		styles.put("ORDER", attr);
		styles.put("ORDINALITY", attr);
		styles.put("OUT", attr);
		styles.put("OUTER", attr);
		styles.put("OUTPUT", attr);
		styles.put("OVERLAPS", attr);
		styles.put("OVERLAY", attr);
		styles.put("OVERRIDING", attr);
		styles.put("OWNER", attr);
		styles.put("PAD", attr);
		styles.put("PARAMETER", attr);
		styles.put("PARAMETERS", attr);
		styles.put("PARAMETER_MODE", attr);
		styles.put("PARAMETER_NAME", attr);
		styles.put("PARAMETER_ORDINAL_POSITION", attr);
		styles.put("PARAMETER_SPECIFIC_CATALOG", attr);
		styles.put("PARAMETER_SPECIFIC_NAME", attr);
		styles.put("PARAMETER_SPECIFIC_SCHEMA", attr);
		styles.put("PARTIAL", attr);
		styles.put("PASCAL", attr);
		styles.put("PASSWORD", attr);
		styles.put("PATH", attr);
		styles.put("PENDANT", attr);
		styles.put("PI()", attr);
		styles.put("PLI", attr);
		styles.put("POSITION", attr);
		styles.put("POSSTR", attr);
		styles.put("POSTFIX", attr);
		styles.put("POWER", attr);
		styles.put("PRECISION", attr);
		styles.put("PREFIX", attr);
		styles.put("PREORDER", attr);
		styles.put("PREPARE", attr);
		styles.put("PRESERVE", attr);
		styles.put("PRIMARY", attr);
		styles.put("PRIOR", attr);
		styles.put("PRIVILEGES", attr);
		styles.put("PROCEDURAL", attr);
		styles.put("PROCEDURE", attr);
		styles.put("PUBLIC", attr);
		styles.put("QUARTER", attr);
		styles.put("RADIANS", attr);
		styles.put("RAISE_ERROR", attr);
		styles.put("RAND", attr);
		styles.put("READ", attr);
		styles.put("READS", attr);
		styles.put("REAL", attr);
		styles.put("RECURSIVE", attr);
		styles.put("REF", attr);
		styles.put("REFERENCES", attr);
		styles.put("REFERENCING", attr);
		styles.put("REINDEX", attr);
		styles.put("RELATIVE", attr);
		styles.put("RENAME", attr);
		styles.put("REPEAT", attr);
		styles.put("REPEATABLE", attr);
		styles.put("REPLACE", attr);
		styles.put("RESET", attr);
		styles.put("RESTRICT", attr);
		styles.put("RESULT", attr);
		styles.put("RETURN", attr);
		styles.put("RETURNED_LENGTH", attr);
		styles.put("RETURNED_OCTET_LENGTH", attr);
		styles.put("RETURNED_SQLSTATE", attr);
		styles.put("RETURNS", attr);
		styles.put("REVOKE", attr);
		styles.put("RIGHT", attr);
		styles.put("ROLE", attr);
		styles.put("ROLLBACK", attr);
		styles.put("ROLLUP", attr);
		styles.put("ROUND", attr);
		styles.put("ROUTINE", attr);
		styles.put("ROUTINE_CATALOG", attr);
		styles.put("ROUTINE_NAME", attr);
		styles.put("ROUTINE_SCHEMA", attr);
		styles.put("ROW", attr);
		styles.put("ROWID", attr);
		styles.put("ROWS", attr);
		styles.put("ROW_COUNT", attr);
		styles.put("RRN", attr);
		styles.put("RTRIM", attr);
		styles.put("RULE", attr);
		styles.put("SAVEPOINT", attr);
		styles.put("SCALE", attr);
		styles.put("SCHEMA", attr);
		styles.put("SCHEMA_NAME", attr);
		styles.put("SCOPE", attr);
		styles.put("SCROLL", attr);
		styles.put("SEARCH", attr);
		styles.put("SECOND", attr);
		styles.put("SECTION", attr);
		styles.put("SECURITY", attr);
		styles.put("SELECT", attr);
		styles.put("SELF", attr);
		styles.put("SENSITIVE", attr);
		styles.put("SEQUENCE", attr);
		styles.put("SERIALIZABLE", attr);
		styles.put("SERVER_NAME", attr);
		styles.put("SESSION", attr);
		styles.put("SESSION_USER", attr);
		styles.put("SET", attr);
		styles.put("SETOF", attr);
		styles.put("SETS", attr);
		styles.put("SHARE", attr);
		styles.put("SHOW", attr);
		styles.put("SIGN", attr);
		styles.put("SIMILAR", attr);
		styles.put("SIMPLE", attr);
		styles.put("SIN", attr);
		styles.put("SINH", attr);
		styles.put("SIZE", attr);
		styles.put("SMALLINT", attr);
		styles.put("SOME", attr);
		styles.put("SOUNDEX", attr);
		styles.put("SOURCE", attr);
		styles.put("SPACE", attr);
		styles.put("SPECIFIC", attr);
		styles.put("SPECIFICTYPE", attr);
		styles.put("SPECIFIC_NAME", attr);
		styles.put("SQL", attr);
		styles.put("SQLCODE", attr);
		styles.put("SQLERROR", attr);
		styles.put("SQLEXCEPTION", attr);
		styles.put("SQLSTATE", attr);
		styles.put("SQLWARNING", attr);
		styles.put("SQRT", attr);
		styles.put("START", attr);
		styles.put("STATE", attr);
		styles.put("STATEMENT", attr);
		styles.put("STATIC", attr);
		styles.put("STATISTICS", attr);
		styles.put("STDIN", attr);
		styles.put("STDOUT", attr);
		styles.put("STRIP", attr);
		styles.put("STRUCTURE", attr);
		styles.put("STYLE", attr);
		styles.put("SUBCLASS_ORIGIN", attr);
		styles.put("SUBLIST", attr);
		styles.put("SUBSTR", attr);
		styles.put("SUBSTRING", attr);
		styles.put("SUM", attr);
		styles.put("SYMMETRIC", attr);
		styles.put("SYSID", attr);
		styles.put("SYSTEM", attr);
		styles.put("SYSTEM_USER", attr);
		styles.put("TABLE", attr);
		styles.put("TABLE_NAME", attr);
		styles.put("TAN", attr);
		styles.put("TANH", attr);
		styles.put("TEMP", attr);
		styles.put("TEMPLATE", attr);
		styles.put("TEMPORARY", attr);
		styles.put("TERMINATE", attr);
		styles.put("THAN", attr);
		styles.put("THEN", attr);
		styles.put("TIME", attr);
		styles.put("TIMESTAMP", attr);
		styles.put("TIMESTAMP_ISO", attr);
		styles.put("TIMESTAMPDIFF", attr);
		styles.put("TIMEZONE_HOUR", attr);
		styles.put("TIMEZONE_MINUTE", attr);
		styles.put("TO", attr);
		styles.put("TOAST", attr);
		styles.put("TRAILING", attr);
		styles.put("TRANSACTION", attr);
		styles.put("TRANSACTIONS_COMMITTED", attr);
		styles.put("TRANSACTIONS_ROLLED_BACK", attr);
		styles.put("TRANSACTION_ACTIVE", attr);
		styles.put("TRANSFORM", attr);
		styles.put("TRANSFORMS", attr);
		styles.put("TRANSLATE", attr);
		styles.put("TRANSLATION", attr);
		styles.put("TREAT", attr);
		styles.put("TRIGGER", attr);
		styles.put("TRIGGER_CATALOG", attr);
		styles.put("TRIGGER_NAME", attr);
		styles.put("TRIGGER_SCHEMA", attr);
		styles.put("TRIM", attr);
		styles.put("TRUE", attr);
		styles.put("TRUNCATE", attr);
		styles.put("TRUNC", attr);
		styles.put("TRUSTED", attr);
		styles.put("TYPE", attr);
		styles.put("UCASE", attr);
		styles.put("UNCOMMITTED", attr);
		styles.put("UNDER", attr);
		styles.put("UNENCRYPTED", attr);
		styles.put("UNION", attr);
		styles.put("UNIQUE", attr);
		styles.put("UNKNOWN", attr);
		styles.put("UNLISTEN", attr);
		styles.put("UNNAMED", attr);
		styles.put("UNNEST", attr);
		styles.put("UNTIL", attr);
		styles.put("UPDATE", attr);
		styles.put("UPPER", attr);
		styles.put("USAGE", attr);
		styles.put("USER", attr);
		styles.put("USER_DEFINED_TYPE_CATALOG", attr);
		styles.put("USER_DEFINED_TYPE_NAME", attr);
		styles.put("USER_DEFINED_TYPE_SCHEMA", attr);
		styles.put("USING", attr);
		styles.put("VACUUM", attr);
		styles.put("VALID", attr);
		styles.put("VALUE", attr);
		styles.put("VALUES", attr);
		styles.put("VARBINARY", attr);
		styles.put("VARCHAR", attr);
		styles.put("VARCHAR_FORMAT", attr);
		styles.put("VARGRAPHIC", attr);
		styles.put("VARIABLE", attr);
		styles.put("VARYING", attr);
		styles.put("VERBOSE", attr);
		styles.put("VERSION", attr);
		styles.put("VIEW", attr);
		styles.put("WEEK", attr);
		styles.put("WEEK_ISO", attr);
		styles.put("WHEN", attr);
		styles.put("WHENEVER", attr);
		styles.put("WHERE", attr);
		styles.put("WITH", attr);
		styles.put("WITHOUT", attr);
		styles.put("WORK", attr);
		styles.put("WRITE", attr);
		styles.put("XMLATTRIBUTES", attr);
		styles.put("XMLCOMMENT", attr);
		styles.put("XMLCONCAT", attr);
		styles.put("XMLDOCUMENT", attr);
		styles.put("XMLELEMENT", attr);
		styles.put("XMLFOREST", attr);
		styles.put("XMLNAMESPACES", attr);
		styles.put("XMLPARSE", attr);
		styles.put("XMLPI", attr);
		styles.put("XMLROW", attr);
		styles.put("XMLSERIALIZE", attr);
		styles.put("XMLTEXT", attr);
		styles.put("XMLVALIDATE", attr);
		styles.put("XOR", attr);
		styles.put("XSLTRANSFORM", attr);
		styles.put("YEAR", attr);
		styles.put("ZONE", attr);
		styles.put("ZONED", attr);
	}
	
	/**
	 * Sets the comment style to a fresh attribute set carrying only a black foreground. No italic
	 * or other font attribute is placed in this set.
	 */
	@Override
	public void initNumbers() {
		SimpleAttributeSet attr;
		
		attr = new SimpleAttributeSet();		
		// Color.black is (0, 0, 0). Only the foreground attribute is set, so the set adds no
		// family, size or weight attributes.
		StyleConstants.setForeground( attr, 
				Color.black);		
		setCommentStyle(attr);
	}
	
	/**
	 * Sets the string style to a fresh attribute set carrying only a dark red foreground.
	 */
	@Override
	public void initOperators() {
		SimpleAttributeSet attr;
		
		attr = new SimpleAttributeSet();		
		// Color.darker scales each RGB component by 0.7 and truncates, so red (255, 0, 0) becomes
		// (178, 0, 0), because 255 × 0.7 = 178.5.
		StyleConstants.setForeground( attr, 
				Color.red.darker() );
		setStringStyle(attr);
	}
	
	/**
	 * Turns a Font into the number style by copying only its family name and point size. The
	 * font's bold or italic style is not copied into the set.
	 */
	@Override
	public void applyFont( Font f ) {
		SimpleAttributeSet attr;
		
		attr = new SimpleAttributeSet();
		// getFamily returns the family rather than the face name, so for a bold face only the
		// family name is recorded.
		StyleConstants.setFontFamily(attr, f.getFamily());
		// getSize gives the whole-number point size, so a 12-point font stores 12 as the size
		// attribute.
		StyleConstants.setFontSize(attr, f.getSize());
		// Each call builds a new set from the given font alone, so nothing from a font passed in
		// an earlier call is carried into it.
		setNumberStyle(attr);
	}
	
	/**
	 * Sets the separator characters to comma and semicolon, the characters SQL uses between list
	 * items and between statements.
	 */
	@Override
	public void initComments() {
		// Both separators are passed as a single two-character String, comma first and then
		// semicolon.
		setSeparators(",;");
	}
	
}
