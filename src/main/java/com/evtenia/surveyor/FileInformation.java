/*
 * Builds an in-memory description of a file's record layout from a MemberFieldList. The
 * constructor copies the list's header values into string properties and turns each list item into
 * a FieldInformation, kept in a Vector in list order. Callers then read fields in one of two ways:
 * by position, through the many index-based getters that each cast a Vector element and return one
 * of its public members, or by object, through equals-based lookups that match on field name. The
 * only per-field state changed here after construction is the isHiddenInFilter flag, which decides
 * the split between getHiddenFilterFields and getNonHiddenFilterFields.
 */
package com.evtenia.surveyor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.MemberInfo;
import unnamed.MemberRecord;
import unnamed.MemberFieldList;

public class FileInformation implements Serializable {

	static final long serialVersionUID = 4732384246172373045L;

	private String library;

	private String file;

	private String member;

	private String recordFormat;

	/**
	 * Holds only FieldInformation objects, in the order the MemberFieldList returned them. Every
	 * index parameter in this class is a position in this Vector, and an index outside 0..size-1
	 * makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	private Vector fields;

	private String basedOnFile;

	private String basedOnLib;

	private String basedOnMember;

	private String editable;

	private String formatId;

	private String fileAttribute;

	private String shareOption;

	private String longName;

	private String keyType;

	public FileInformation(String libName, String fileName, String memberName,
			MemberFieldList members) {
		library = libName;
		file = fileName;
		member = memberName;

		// The header values are paired with properties by the setter calls below, so
		// getBasedOnFile later returns the header's getMemberName value and getBasedOnMember
		// returns its getFileName value; callers must read them with that pairing in mind.
		MemberInfo memberInfo = members.getHeader();

		setBasedOnFile(memberInfo.getMemberName());
		setBasedOnLib(memberInfo.getLibraryName());
		setBasedOnMember(memberInfo.getFileName());
		setEditable(memberInfo.getEditable());
		setFormatId(memberInfo.getMemberType());
		setRecordFormat(memberInfo.getDataType());
		setFileAttribute(memberInfo.getFileType());
		setShareOption(memberInfo.getStatus());
		setLongName(memberInfo.getAttributes());
		setKeyType(memberInfo.getDescription());

		// The Vector must exist before setFields runs, because setFields only appends to it.
		fields = new Vector();
		setFields(members);
	}

	/**
	 * Appends one FieldInformation per list item, index 0 first, so field positions here equal
	 * item positions in the MemberFieldList. The record getters are passed in the constructor's
	 * parameter order, which decides where each value lands: getSortOrder becomes keyPosition,
	 * isSelected becomes isVariableLength, isHidden becomes isNull and getExtraInfo becomes
	 * longFieldName. The constructor trims that last value, so a null there throws
	 * NullPointerException.
	 */
	private void setFields(MemberFieldList members) {
		int i;
		MemberRecord memberRecord;
		FieldInformation fieldInformation;

		for (i = 0; i < members.size(); i++) {
			memberRecord = members.getItem(i);

			fieldInformation = new FieldInformation(memberRecord
					.getObjectName(), memberRecord.getLibraryName(), memberRecord
					.getObjectType(), memberRecord.getOwnerName(), memberRecord
					.getDescription(), memberRecord.getSourceFile(),
					memberRecord.getSortOrder(), memberRecord.getSourceType(),
					memberRecord.getRecordCount(), memberRecord.isSelected(),
					memberRecord.getMemberCount(), memberRecord.getFileSize(),
					memberRecord.getDeletedCount(), memberRecord.getDataLength(),
					memberRecord.isHidden(), memberRecord.getRecordLength(),
					memberRecord.getTextValue(), memberRecord.getAttribute(),
					memberRecord.getComment(), memberRecord.getExtraInfo());
			fields.addElement(fieldInformation);
		}
	}

	public int getFieldCount() {
		return fields.size();
	}

	public String getLibrary() {
		return library;
	}

	public String getFile() {
		return file;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String newMember) {
		member = newMember;
	}

	/**
	 * Returns a new array on each call, in field order; an empty layout gives an empty array.
	 */
	public String[] getFieldNames() {
		String[] fieldNames = new String[fields.size()];
		int i;
		FieldInformation fieldInformation;

		for (i = 0; i < fieldNames.length; i++) {
			fieldInformation = (FieldInformation) fields
					.elementAt(i);
			fieldNames[i] = fieldInformation.name;
		}

		return fieldNames;
	}

	public String[] getFieldDescriptions() {
		String[] fieldDescriptions = new String[fields.size()];
		int i;
		FieldInformation fieldInformation;

		for (i = 0; i < fieldDescriptions.length; i++) {
			fieldInformation = (FieldInformation) fields
					.elementAt(i);
			fieldDescriptions[i] = fieldInformation.descField;
		}
		return fieldDescriptions;
	}

	/**
	 * Matches by reference (==), unlike getFieldPosition, which uses equals and so matches any
	 * field with the same name; a distinct object with an equal name returns -1 here.
	 */
	public int getFieldIndex(FieldInformation fieldInfo) {
		FieldInformation fieldInformation;

		for (int i = 0; i < fields.size(); i++) {
			fieldInformation = (FieldInformation) fields.elementAt(i);
			if (fieldInformation == fieldInfo) {
				return i;
			}
		}
		return -1;
	}

	public String getFieldSeparator(int fieldIndex) {
		FieldInformation fieldInformation = (FieldInformation) fields
				.elementAt(fieldIndex);
		return fieldInformation.separator;
	}

	public String getFieldName(int fieldIndex) {
		FieldInformation fieldInformation = (FieldInformation) fields
				.elementAt(fieldIndex);
		return fieldInformation.name;
	}

	/**
	 * The parameter is a field index, despite its name.
	 */
	public boolean isFieldVariableLength(int fieldInfo) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldInfo);
		return fieldInformation.isVariableLength;
	}

	public int getNumericLength(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.digits;
	}

	public boolean isFieldExportCharacter(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.isExportCharacter();
	}

	public boolean isFieldHiddenInFilter(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.isHiddenInFilter;
	}

	/**
	 * Changes the stored field in place; this is the flag the hidden and non-hidden filter lists
	 * read.
	 */
	public void setFieldHiddenInFilter(int fieldIndex, boolean value) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		fieldInformation.isHiddenInFilter = value;
	}

	/**
	 * Returns the same dateTimeFormat value as getDateTimeFormat.
	 */
	public String getFieldFormat(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.dateTimeFormat;
	}

	public int getKeyPosition(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.keyPosition;
	}

	public String getFieldDescription(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.descField;
	}

	public String getLongName(int fieldIndex) {
		FieldInformation fieldInformation;

		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.longFieldName;
	}

	/**
	 * Copies the element references into a new array: reordering the array leaves this object
	 * alone, but changing a field through it changes the stored field.
	 */
	public Object[] getFields() {
		Object[] fieldInformation = new Object[fields
				.size()];
		int i;

		for (i = 0; i < fields.size(); i++) {
			fieldInformation[i] = fields.elementAt(i);
		}

		return fieldInformation;
	}

	/**
	 * Keeps field order. Together with getHiddenFilterFields, it puts each field into exactly one
	 * of the two arrays according to its isHiddenInFilter flag at call time.
	 */
	public Object[] getNonHiddenFilterFields() {
		ArrayList al = new ArrayList(getFieldCount());
		for (int i = 0; i < getFieldCount(); i++) {
			if (!isFieldHiddenInFilter(i)) {
				al.add(getField(i));
			}
		}
		return al.toArray();
	}

	public Object[] getHiddenFilterFields() {
		ArrayList al = new ArrayList(getFieldCount());
		for (int i = 0; i < getFieldCount(); i++) {
			if (isFieldHiddenInFilter(i)) {
				al.add(getField(i));
			}
		}
		return al.toArray();
	}

	/**
	 * Builds the same snapshot as getFields, but typed, so callers need no cast.
	 */
	public FieldInformation[] getFieldInformation() {
		FieldInformation[] fieldInformation = new FieldInformation[fields
				.size()];
		int i;

		for (i = 0; i < fields.size(); i++) {
			fieldInformation[i] = (FieldInformation) fields.elementAt(i);
		}

		return fieldInformation;
	}

	/**
	 * Vector.indexOf uses FieldInformation.equals, so this can return the stored field with the
	 * same name rather than the argument itself; it returns null when no name matches.
	 */
	public FieldInformation getField(FieldInformation fieldInfo) {
		int i = fields.indexOf(fieldInfo);
		if (i > -1) {
			return (FieldInformation) fields.get(i);
		}
		return null;
	}

	public FieldInformation getField(int index) {
		return (FieldInformation) fields.elementAt(index);
	}

	public int getFieldPosition(FieldInformation fieldInfo) {
		return fields.indexOf(fieldInfo);
	}

	/**
	 * Reorders the fields by a column map of 1-based field numbers in which zero entries are
	 * skipped. Example with three fields and columnMap {0, 3, 1, 2}: orderedColumns becomes {3, 1,
	 * 2}, so the result holds fields 2, 0 and 1 in that order. The compacted array has room for
	 * only columnMap.length - 1 entries. More nonzero entries than that throws
	 * ArrayIndexOutOfBoundsException, and so do fewer nonzero entries than fields, since the
	 * leftover zeros become index -1. Despite its name, the list holds FieldInformation objects.
	 */
	public ArrayList getFieldsColumnMapOrder(int[] columnMap) {
		ArrayList fieldNames = new ArrayList(fields.size());
		int i;
		int[] orderedColumns = new int[columnMap.length - 1];
		int currentField = 0;

		for (i = 0; i < columnMap.length; i++) {
			if (columnMap[i] != 0) {
				orderedColumns[currentField] = columnMap[i];
				currentField++;
			}
		}

		for (i = 0; i < fields.size(); i++) {
			fieldNames.add(fields.elementAt(orderedColumns[i] - 1));
		}

		return fieldNames;
	}

	public String getFieldType(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.type;
	}

	public String getDateLowValue(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.dateLowValue;
	}

	public String getTimeLowValue(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.timeLowValue;
	}

	public String getLengthDecimals(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.lendec;
	}

	public String getDateTimeFormat(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.dateTimeFormat;
	}

	/**
	 * Autoboxes the primitive isNull flag, so the result is never null.
	 */
	public Boolean allowedNull(int fieldIndex) {
		FieldInformation fieldInformation;
		fieldInformation = (FieldInformation) fields.elementAt(fieldIndex);
		return fieldInformation.isNull;
	}

	/**
	 * Each field's getPrintString is followed by a newline, so n fields give n lines and an empty
	 * layout gives an empty string.
	 */
	public String getPrintStringAllFields() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < getFieldCount(); i++) {
			buf.append(getField(i).getPrintString());
			buf.append("\n");
		}
		return buf.toString();
	}

	/**
	 * Both this getter and setRecordFormat map null to an empty string, so callers can use the
	 * result without a null check.
	 */
	public String getRecordFormat() {
		if (recordFormat == null) {
			return "";
		}
		return recordFormat;
	}

	public void setRecordFormat(String string) {
		if (string == null) {
			recordFormat = "";
		} else {
			recordFormat = string;
		}
	}

	/**
	 * Only the library part is trimmed: a library of "LIB  " with file "DATA" gives "LIB/DATA". A
	 * null library throws NullPointerException.
	 */
	public String getFilePath() {
		return library.trim() + "/" + file;
	}

	public String getShareOption() {
		return shareOption;
	}

	public void setShareOption(String s) {
		shareOption = s;
	}

	/**
	 * @return Returns the basedOnFile.
	 */
	public String getBasedOnFile() {
		return basedOnFile;
	}
	/**
	 * @param basedOnFile The basedOnFile to set.
	 */
	public void setBasedOnFile(String basedOnFile) {
		this.basedOnFile = basedOnFile;
	}
	/**
	 * @return Returns the basedOnLib.
	 */
	public String getBasedOnLib() {
		return basedOnLib;
	}
	/**
	 * @param basedOnLib The basedOnLib to set.
	 */
	public void setBasedOnLib(String basedOnLib) {
		this.basedOnLib = basedOnLib;
	}
	/**
	 * @return Returns the basedOnMember.
	 */
	public String getBasedOnMember() {
		return basedOnMember;
	}
	/**
	 * @param basedOnMember The basedOnMember to set.
	 */
	public void setBasedOnMember(String basedOnMember) {
		this.basedOnMember = basedOnMember;
	}
	/**
	 * @return Returns the editable.
	 */
	public String getEditable() {
		return editable;
	}
	/**
	 * @param editable The editable to set.
	 */
	public void setEditable(String editable) {
		this.editable = editable;
	}
	/**
	 * @return Returns the fileAttribute.
	 */
	public String getFileAttribute() {
		return fileAttribute;
	}
	/**
	 * @param fileAttribute The fileAttribute to set.
	 */
	public void setFileAttribute(String fileAttribute) {
		this.fileAttribute = fileAttribute;
	}
	/**
	 * @return Returns the formatId.
	 */
	public String getFormatId() {
		return formatId;
	}
	/**
	 * @param formatId The formatId to set.
	 */
	public void setFormatId(String formatId) {
		this.formatId = formatId;
	}
	/**
	 * @return Returns the longName.
	 */
	public String getLongName() {
		return longName;
	}
	/**
	 * @param longName The longName to set.
	 */
	public void setLongName(String longName) {
		this.longName = longName;
	}
	/**
	 * @return Returns the keyType.
	 */
	public String getKeyType() {
		return keyType;
	}
	/**
	 * @param keyType The keyType to set.
	 */
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	/**
	 * Describes one field of the layout through public members that FileInformation's getters read
	 * directly and that callers may change. As a non-static inner class, each instance holds a
	 * reference to the FileInformation that created it, and Java serialization writes that
	 * enclosing object along with the field.
	 */
	public class FieldInformation implements Serializable
	{
		static final long serialVersionUID = -3373916033433441915L;
		public String name;
		public String type;
		public String lendec;
		public String dateLowValue;
		public String timeLowValue;
		public String descField;
		public String ascdesc;
		public String defaultValue;
		public String dateTimeFormat;
		public String separator;
		public String longFieldName;
		public int keyPosition;
		public int ccsid;
		public int allocLength;
		public int byteLength;
		public int decLength;
		public int digits;
		public int defaultLength;
		public boolean isVariableLength;
		public boolean isNull;
		public boolean isHiddenInFilter;

		/**
		 * Ctor
		 */
		public FieldInformation(String name, String type, String lendec, 
			String dateLowValue, String timeLowValue, String descField, int keyPosition, String ascdesc, 
			int ccsid, boolean isVariableLength, int allocLength, int byteLength, int decLength,
			int digits, boolean isNull, int defaultLength, String defaultValue, String dateTimeFormat, 
			String separator, String longFieldName)
		{
			this.name = name;
			this.type = type;
			this.lendec = lendec;
			this.dateLowValue = dateLowValue;
			this.timeLowValue = timeLowValue;
			this.descField = descField;
			this.keyPosition = keyPosition;
			this.ascdesc = ascdesc;
			this.ccsid = ccsid;
			this.isVariableLength = isVariableLength;
			this.allocLength = allocLength;
			this.byteLength = byteLength;
			this.decLength = decLength;
			this.digits = digits;
			this.isNull = isNull;
			this.defaultLength = defaultLength;
			this.defaultValue = defaultValue;
			this.dateTimeFormat = dateTimeFormat;
			this.separator = separator;
			this.longFieldName = longFieldName.trim();
		}

		/**
		 * @return java.lang.String
		 */
		@Override
		public java.lang.String toString()
		{
			// Returning the name means that string conversion of a field, such as concatenation,
			// shows just its name.
			return this.name;
		}

		/**
		 * @return java.lang.String
		 */
		public java.lang.String getFieldDescription()
		{
			return this.descField;
		}

		/**
		 * @param o
		 * @return boolean
		 */
		@Override
		public boolean equals(Object o)
		{
			// Two fields are equal when their names match exactly, case-sensitive; type, lengths
			// and every other member are ignored. This is the test Vector.indexOf applies in
			// getField and getFieldPosition. A field with a null name throws NullPointerException
			// here.
			if (o instanceof FieldInformation)
			{
				FieldInformation f = (FieldInformation)o;
				if (this.name.equals(f.name))
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * @return boolean
		 */
		public boolean isCharacter()
		{
			// Matches the type text case-insensitively. Unlike isExportCharacter, Open DBCS and
			// DBCS/alpha count here, while Date, Time and Timestamp do not.
			return (type.equalsIgnoreCase("Character") || 
				type.equalsIgnoreCase("Var Char") || 
				type.equalsIgnoreCase("Graphic") || type.equalsIgnoreCase("Open DBCS") || 
				type.equalsIgnoreCase("Hex") || type.equalsIgnoreCase("DBCS/alpha"));
		}

		/**
		 * @return boolean
		 */
		public boolean isExportCharacter()
		{
			// Works like isCharacter but for export: the date, time and timestamp types are
			// included and the two DBCS types are left out. A null type throws
			// NullPointerException.
			return (type.equalsIgnoreCase("Character") || 
				type.equalsIgnoreCase("Var Char") || 
				type.equalsIgnoreCase("Graphic") || type.equalsIgnoreCase("Hex") ||
				type.equalsIgnoreCase("Date") || type.equalsIgnoreCase("Time") ||
				type.equalsIgnoreCase("Timestamp"));
		}

		/**
		 * @return boolean
		 */
		public boolean isNumeric()
		{
			// Any positive digit count marks the field numeric, whatever its type text.
			return (digits > 0);
		}

		public boolean isDateTimeTimestamp()
		{
			return (type.equalsIgnoreCase("Date") || type.equalsIgnoreCase("Time") ||
					type.equalsIgnoreCase("Timestamp"));
		}

		/**
		 * @return int
		 */
		public int getDisplayLength()
		{
			// A comma in lendec means a length-with-decimals pair. The result is then digits plus
			// decLength, without parsing the text: digits 7 and decLength 2 give 9.
			if (this.lendec.indexOf(",") > -1)
			{
				return (this.digits + this.decLength);
			}
			// Otherwise lendec is read as a plain number, so " 10 " gives 10; text that does not
			// parse falls back to byteLength.
			try
			{
				return Integer.parseInt(this.lendec.trim());
			}
			catch (NumberFormatException e)
			{
				return this.byteLength;
			}

		}

		/**
		 * @return java.lang.String
		 */
		public java.lang.String getPrintString()
		{
			// Produces name=value pairs joined by commas, with no comma after the last pair.
			// defaultValue is trimmed, so a null default throws NullPointerException.
			StringBuffer buf = new StringBuffer();
			buf.append("name="+this.name+",");
			buf.append("type="+this.type+",");
			buf.append("lendec="+this.lendec+",");
			buf.append("dateLowValue="+this.dateLowValue+",");
			buf.append("timeLowValue="+this.timeLowValue+",");
			buf.append("descField="+this.descField+",");
			buf.append("ascdesc="+this.ascdesc+",");
			buf.append("defaultValue="+this.defaultValue.trim()+",");
			buf.append("dateTimeFormat="+this.dateTimeFormat+",");
			buf.append("separator="+this.separator+",");
			buf.append("longFieldName="+this.longFieldName+",");
			buf.append("keyPosition="+this.keyPosition+",");
			buf.append("ccsid="+this.ccsid+",");
			buf.append("allocLength="+this.allocLength+",");
			buf.append("byteLength="+this.byteLength+",");
			buf.append("decLength="+this.decLength+",");
			buf.append("digits="+this.digits+",");
			buf.append("defaultLength="+this.defaultLength+",");
			buf.append("isVariableLength="+this.isVariableLength+",");
			buf.append("isNull="+this.isNull+",");
			buf.append("isHiddenInFilter="+this.isHiddenInFilter);
			return buf.toString();
		}

	}
}
