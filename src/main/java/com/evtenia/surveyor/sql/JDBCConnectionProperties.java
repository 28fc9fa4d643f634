/*
 * Holds the settings of a database connection as strings and turns them into a semicolon-separated
 * connection URL. Every field starts as an empty string and is changed only through the
 * constructor, the setters or the two defaults methods. Each LabelAndValue getter formats one
 * setting as "label=value", or as "" when that setting is empty. getURL joins the non-empty pieces
 * behind the "jdbc:as400:" host prefix in a fixed order, and toString returns the same text.
 * isEqual compares all fourteen settings by string equality.
 */
package com.evtenia.surveyor.sql;

import java.io.Serializable;

public class JDBCConnectionProperties implements Serializable {
	/**
	 * Pinned so that serialized instances still deserialize after the class is recompiled;
	 * changing it makes older serialized data fail with InvalidClassException.
	 */
	static final long serialVersionUID = -5215237910164232876L;

	/**
	 * Fields start as "" rather than null because the LabelAndValue getters call length() and
	 * isEqual calls equals() on them without null checks; a setter given null makes getURL throw
	 * NullPointerException.
	 */
	private String ip = "";
	private String prompt = "";
	private String naming = "";
	private String libraries = "";
	private String errors = "";
	private String dateFormat = "";
	private String blockSize = "";
	private String transactionIsolation = "";
	private String databaseName = "";
	private String translateBinary = "";	
	private String decimalSymbol = "";
	private String dateSeparator = "";
	private String timeFormat = "";
	private String timeSeparator = "";
	
	/**
	 * Date format values; setSQLEditorDefaults applies ISO.
	 */
	public final static String ISO = "iso";
	public final static String MDY = "mdy";
        public final static String YMD = "ymd";
	public final static String JUL = "julian";
        public final static String DMY = "dmy";
	public final static String USA = "usa";
	public final static String EUR = "eur";
	public final static String HMS = "hms";
        
	/**
	 * Flags are kept as strings; both defaults methods set prompt to FALSE.
	 */
	public final static String TRUE = "true";
	public final static String FALSE = "false";
        
	public final static String PERIOD = ".";
	public final static String COMMA = ",";
	public final static String DASH = "-";
	public final static String SLASH = "/";
	public final static String COLON = ":";
	public final static String SPACE = " ";
        
	/**
	 * Values for the naming setting, which getURL emits as "naming=sql" or "naming=system".
	 */
	public final static String JDBC_SQL_NAMING = "sql";
        public final static String JDBC_SYSTEM_NAMING = "system";

	/**
	 * Leaves every setting empty, so getURL returns "" until an ip is set.
	 */
	public JDBCConnectionProperties() {
	}

	/**
	 * The host becomes the URL prefix. The later defaults call sets only prompt, errors, date
	 * format, block size and transaction isolation, so it does not touch these three arguments.
	 */
	public JDBCConnectionProperties(String host, String naming, String libs) {
		this.ip = host;
		this.naming = naming;
		this.libraries = libs;
		
		setSQLEditorDefaults();
	}

	/**
	 * Overwrites any earlier values of these five settings.
	 */
	public void setSQLEditorDefaults() {
		setPrompt(FALSE);
		setErrors("full");
		setDateFormat(ISO);
		setBlockSize("128");
		setTransactionIsolation("none");
	}

	/**
	 * Same as setSQLEditorDefaults except that the date format is left as it is.
	 */
	public void setNotConfigurableConnectionDefaults() {
		setPrompt(FALSE);
		setErrors("full");
		setBlockSize("128");
		setTransactionIsolation("none");
	}

	public String getBlockSize() {
		return this.blockSize;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public String getErrors() {
		return this.errors;
	}

	public String getIp() {
		return this.ip;
	}

	public String getLibraries() {
		return this.libraries;
	}

	public String getNaming() {
		return this.naming;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public String getTransactionIsolation() {
		return this.transactionIsolation;
	}

	public String getTranslateBinary() {
		return this.translateBinary;
	}
        
	public String getDecimalSymbol() {
		return this.decimalSymbol;
	}
	public String getDateSeparator() {
		return this.dateSeparator;
	}
	public String getTimeFormat() {
		return this.timeFormat;
	}
	public String getTimeSeparator() {
		return this.timeSeparator;
	}

	public void setBlockSize(String blockSize) {
		this.blockSize = blockSize;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public void setIp(String host) {
		this.ip = host;
	}

	public void setLibraries(String libraries) {
		this.libraries = libraries;
	}

	public void setNaming(String naming) {
		this.naming = naming;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	public void setTranslateBinary(String translateBinary) {
		this.translateBinary = translateBinary;
	}
        
	public void setDecimalSymbol(String decimalSymbol) {
		this.decimalSymbol = decimalSymbol;
	}
	public void setDateSeparator(String dateSeparator) {
		this.dateSeparator = dateSeparator;
	}
	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
	public void setTimeSeparator(String timeSeparator) {
		this.timeSeparator = timeSeparator;
	}

	/**
	 * For example, blockSize "128" gives "block size=128", and "" gives "".
	 */
	public String getBlockSizeLabelAndValue() {
		return getBlockSize().length() > 0 ? "block size=" + getBlockSize()
				: "";
	}

	public String getDatabaseNameLabelAndValue() {
		return getDatabaseName().length() > 0 ? "database name="
				+ getDatabaseName() : "";
	}

	public String getDateFormatLabelAndValue() {
		return getDateFormat().length() > 0 ? "date format=" + getDateFormat()
				: "";
	}

	public String getErrorsLabelAndValue() {
		return getErrors().length() > 0 ? "errors=" + getErrors() : "";
	}

	/**
	 * Unlike the other getters, this one has no "label=" part: a value X gives "jdbc:as400:X",
	 * which getURL uses as the start of the URL.
	 */
	public String getIpLabelAndValue() {
		return getIp().length() > 0 ? "jdbc:as400:" + getIp() : "";
	}

	public String getLibrariesLabelAndValue() {
		return getLibraries().length() > 0 ? "libraries=" + getLibraries()
				: "";
	}

	public String getNamingLabelAndValue() {
		return getNaming().length() > 0 ? "naming=" + getNaming() : "";
	}

	public String getPromptLabelAndValue() {
		return getPrompt().length() > 0 ? "prompt=" + getPrompt() : "";
	}

	public String getTransactionIsolationLabelAndValue() {
		return getTransactionIsolation().length() > 0 ? "transaction isolation="
				+ getTransactionIsolation()
				: "";
	}

	public String getTranslateBinaryLabelAndValue() {
		return getTranslateBinary().length() > 0 ? "translate binary=" + getTranslateBinary()
				: "";
	}
        
	/**
	 * The URL key is "decimal separator" even though the property is named decimalSymbol.
	 */
	public String getDecimalSymbolLabelAndValue() {
		return getDecimalSymbol().length() > 0 ?
				"decimal separator=" + getDecimalSymbol() : "";
	}
	public String getDateSeparatorLabelAndValue() {
		return getDateSeparator().length() > 0 ? 
		"date separator=" + getDateSeparator() : "";
	}
	public String getTimeFormatLabelAndValue() {
		return getTimeFormat().length() > 0 ? "time format=" + getTimeFormat()
				: "";
	}
	public String getTimeSeparatorLabelAndValue() {
		return getTimeSeparator().length() > 0 ?
			"time separator=" + getTimeSeparator() : "";
	}

	/**
	 * The nested ifs reach the true assignment only when every one of the fourteen settings
	 * matches, so the first mismatch leaves the result false. Throws NullPointerException if
	 * target is null. This is a separate method, so Object.equals and hashCode still compare
	 * identity.
	 */
	public boolean isEqual(JDBCConnectionProperties target) {
		boolean isEqual = false;
		if 	(this.getIp().equals(target.getIp()) == true) {
			if (this.getBlockSize().equals(target.getBlockSize()) == true) {
				if (this.getDatabaseName().equals(target.getDatabaseName()) == true) {
					if (this.getDateFormat().equals(target.getDateFormat()) == true) {
						if (this.getErrors().equals(target.getErrors()) == true) {
							if (this.getLibraries().equals(target.getLibraries()) == true) {
								if (this.getNaming().equals(target.getNaming()) == true) {
									if (this.getPrompt().equals(target.getPrompt()) == true) {
										if (this.getTransactionIsolation()
												.equals(
														target
																.getTransactionIsolation()) == true) {
                                                                                        if (this.getTranslateBinary()
							.equals(target.getTranslateBinary()) == true) {
                                                            if (this.getDecimalSymbol().
                                    equals(target.getDecimalSymbol()) == true) {
                                                                
                                                                if (this.getDateSeparator()
                              .equals(target.getDateSeparator()) == true) {
                                      
                                      if (this.getTimeFormat()
                                  .equals(target.getTimeFormat()) == true) {
                                              
                              if (this.getTimeSeparator()
                    .equals(target.getTimeSeparator()) == true) {
                                              isEqual = true;
                                } 
	} 
} 
}
														
                }
                }    
													}
												}
                        }
                        }
                        }
                        }
        }
        }

		return isEqual;
	}
        
	/**
	 * With only the three-argument constructor, new JDBCConnectionProperties("h", "sql", "LIB")
	 * yields "jdbc:as400:h;prompt=false;naming=sql;libraries=LIB;errors=full;date format=iso;block
	 * size=128;transaction isolation=none;". Empty settings are skipped.
	 */
	public String getURL() {
		StringBuffer aBuffer = new StringBuffer();
		String tempString = "";

		// The label is empty only when ip is empty, so no URL is produced without a host. A host
		// made of blanks still passes because of the prefix.
		if (getIpLabelAndValue().trim().length() == 0) {
			aBuffer = new StringBuffer();
			return aBuffer.toString();
		}

		aBuffer.append(getIpLabelAndValue());
		aBuffer.append(';');

		// prompt

		if (getPromptLabelAndValue().trim().length() > 0) {
			aBuffer.append(getPromptLabelAndValue());
			aBuffer.append(';');
		}

		// naming

		if (getNamingLabelAndValue().trim().length() > 0) {
			aBuffer.append(getNamingLabelAndValue());
			aBuffer.append(';');
		}

		// libraries

		if (getLibrariesLabelAndValue().trim().length() > 0) {
			aBuffer.append(getLibrariesLabelAndValue());
			aBuffer.append(';');
		}

		// errors

		if (getErrorsLabelAndValue().trim().length() > 0) {
			aBuffer.append(getErrorsLabelAndValue());
			aBuffer.append(';');
		}

		// date format

		if (getDateFormatLabelAndValue().trim().length() > 0) {
			aBuffer.append(getDateFormatLabelAndValue());
			aBuffer.append(';');
		}

		// block size

		if (getBlockSizeLabelAndValue().trim().length() > 0) {
			aBuffer.append(getBlockSizeLabelAndValue());
			aBuffer.append(';');
		}

		// transaction isolation

		if (getTransactionIsolationLabelAndValue().trim().length() > 0) {
			aBuffer.append(getTransactionIsolationLabelAndValue());
			aBuffer.append(';');
		}

		// database name

		if (getDatabaseNameLabelAndValue().trim().length() > 0) {
			aBuffer.append(getDatabaseNameLabelAndValue());
			aBuffer.append(';');
		}

		// translate binary
		if (getTranslateBinaryLabelAndValue().trim().length() > 0) {
			aBuffer.append(getTranslateBinaryLabelAndValue());
			aBuffer.append(';');
		}

		// decimal symbol

		tempString = getDecimalSymbolLabelAndValue();
		// Trimming cannot drop a setting that has a value, because the label text is non-empty; a
		// SPACE separator still yields "decimal separator= ".
		tempString = tempString.trim();
                
		if (tempString.length() > 0) {
			aBuffer.append(getDecimalSymbolLabelAndValue());
			aBuffer.append(';');
		}

		// time format

		tempString = getTimeFormatLabelAndValue();
		tempString = tempString.trim();                
		if (tempString.length() > 0) {
			aBuffer.append(getTimeFormatLabelAndValue());
			aBuffer.append(';');
		}

		// date separator

		tempString = getDateSeparatorLabelAndValue();
		tempString = tempString.trim();                
		if (tempString.length() > 0) {
			aBuffer.append(getDateSeparatorLabelAndValue());
			aBuffer.append(';');
		}

		// time separator

		tempString = getTimeSeparatorLabelAndValue();
		tempString = tempString.trim();                                
		if (tempString.length() > 0) {
			aBuffer.append(getTimeSeparatorLabelAndValue());
			aBuffer.append(';');
		}

		// Every piece, including the last, ends with ';'.
		return aBuffer.toString();
	}
        
	/**
	 * Printing or logging the object shows the full URL.
	 */
	public String toString() {
		return getURL();
	}
}
