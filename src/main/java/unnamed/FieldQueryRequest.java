package unnamed;

/**
 * A file member and the format, record and field to query in it, with the query mode.
 */
public class FieldQueryRequest implements CallArguments {

	public static final NameItem DEFAULT_MODE = new NameItem("");

	private String fileName = null;
	private String library = null;
	private String memberName = null;
	private String formatName = "";
	private String recordName = "";
	private String fieldName = "";
	private NameItem nameItem = null;

	public FieldQueryRequest(String fileName, String library, String memberName, String formatName,
			String recordName, String fieldName, NameItem mode) {
		this.fileName = fileName;
		this.library = library;
		this.memberName = memberName;
		this.formatName = formatName;
		this.recordName = recordName;
		this.fieldName = fieldName;
		this.nameItem = mode;
	}

	/**
	 * A query of the whole member: format, record and field stay blank.
	 */
	public static FieldQueryRequest create(String fileName, String library, String memberName, NameItem mode) {
		return new FieldQueryRequest(fileName, library, memberName, "", "", "", mode);
	}

	public String getFileName() {
		return fileName;
	}

	public String getLibrary() {
		return library;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getFormatName() {
		return formatName;
	}

	public String getRecordName() {
		return recordName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public NameItem getNameItem() {
		return nameItem;
	}

}
