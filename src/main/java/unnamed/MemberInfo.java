package unnamed;

/**
 * Header data for a member listing. Every field starts as null, and MemberListProcedure fills each
 * one with trimmed strings.
 */
public class MemberInfo implements MemberInfoSource {

	private String memberName = null;

	private String libraryName = null;

	private String fileName = null;

	private String editable = null;

	private String memberType = null;

	private String fileType = null;

	private String dataType = null;

	private String status = null;

	private String attributes = null;

	private String description = null;

	private String reasonCode = null;

	public MemberInfo() {
	}

	public String getMemberName() {
		return memberName;
	}

	/**
	 * @param memberName the memberName to set
	 */
	public void setMemberName(final String memberName) {
		this.memberName = memberName;
	}

	/**
	 * @return the libraryName
	 */
	public String getLibraryName() {
		return libraryName;
	}

	/**
	 * @param libraryName the libraryName to set
	 */
	public void setLibraryName(final String libraryName) {
		this.libraryName = libraryName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the editable
	 */
	public String getEditable() {
		return editable;
	}

	/**
	 * @param editable the editable to set
	 */
	public void setEditable(final String editable) {
		this.editable = editable;
	}

	/**
	 * @return the memberType
	 */
	public String getMemberType() {
		return memberType;
	}

	/**
	 * @param memberType the memberType to set
	 */
	public void setMemberType(final String memberType) {
		this.memberType = memberType;
	}

	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(final String fileType) {
		this.fileType = fileType;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return the attributes
	 */
	public String getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(final String attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the reasonCode
	 */
	public String getReasonCode() {
		return reasonCode;
	}

	/**
	 * @param reasonCode the reasonCode to set
	 */
	public void setReasonCode(final String reasonCode) {
		this.reasonCode = reasonCode;
	}

	/**
	 * Writes to stderr only when editable is not blank.
	 */
	public void logNonEditableReason() {
		if (!SurveyorUtilities.isBlank(getEditable())) {
			final String start = "Non Editable reason code = ";
			String msg;
			// An "N" flag with a blank reason code logs nothing.
			if ("N".equals(getEditable())) {
				if (!SurveyorUtilities.isBlank(getReasonCode())) {
					if ("JN".equals(getReasonCode())) {
						msg = start + "joined file.";
					} else if ("AU".equals(getReasonCode())) {
						msg = start + "authority.";
					} else if ("MM".equals(getReasonCode())) {
						msg = start + "based on multiple members";
					} else {
						msg = start + getReasonCode();
					}
					System.err.println(msg);
				}
			} else if ("Y".equals(getEditable()) && "*INP".equals(getStatus())) {
				msg = start + "authority *INP";
				System.err.println(msg);
			}
		}
	}

}
