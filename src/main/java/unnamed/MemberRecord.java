package unnamed;

import java.util.ArrayList;

/**
 * One row of a member listing, filled from result-set columns 1 to 20 by MemberListProcedure.
 */
public class MemberRecord implements ListItem {

	/**
	 * Filled from trimmed columns 1 to 6 and 8 of the result set.
	 */
	private String objectName;

	private String libraryName;

	private String objectType;

	private String ownerName;

	private String description;

	private String sourceFile;

	private String sourceType;

	/**
	 * textValue, attribute, comment and extraInfo come from columns 17 to 20 without trimming, so
	 * they may keep padding or be null.
	 */
	private String textValue;

	private String attribute;

	private String comment;

	private String extraInfo;

	/**
	 * These are boxed so a record built elsewhere can leave them null. MemberListProcedure always
	 * sets them, using 0 for SQL NULL.
	 */
	private Integer sortOrder;

	private Integer recordCount;

	private Integer memberCount;

	private Integer fileSize;

	private Integer deletedCount;

	private Integer dataLength;

	private Integer recordLength;

	/**
	 * These flags are set through SurveyorUtilities.isYFlag on columns 10 and 15.
	 */
	private boolean selected;

	/**
	 * Defaults to false when a record is built without a hidden flag.
	 */
	private boolean hidden;

	/**
	 * Creates a new instance of MemberRecord
	 */
	public MemberRecord() {
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param objectName the objectName to set
	 */
	public void setObjectName(final String objectName) {
		this.objectName = objectName;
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
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(final String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the ownerName
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * @param ownerName the ownerName to set
	 */
	public void setOwnerName(final String ownerName) {
		this.ownerName = ownerName;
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
	 * @return the sourceFile
	 */
	public String getSourceFile() {
		return sourceFile;
	}

	/**
	 * @param sourceFile the sourceFile to set
	 */
	public void setSourceFile(final String sourceFile) {
		this.sourceFile = sourceFile;
	}

	/**
	 * @return the sortOrder
	 */
	public Integer getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(final Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @return the sourceType
	 */
	public String getSourceType() {
		return sourceType;
	}

	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(final String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return the attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute the attribute to set
	 */
	public void setAttribute(final String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(final String comment) {
		this.comment = comment;
	}

	/**
	 * @return the extraInfo
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * @param extraInfo the extraInfo to set
	 */
	public void setExtraInfo(final String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * @return the recordCount
	 */
	public Integer getRecordCount() {
		return recordCount;
	}

	/**
	 * @param recordCount the recordCount to set
	 */
	public void setRecordCount(final Integer recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * @return the memberCount
	 */
	public Integer getMemberCount() {
		return memberCount;
	}

	/**
	 * @param memberCount the memberCount to set
	 */
	public void setMemberCount(final Integer memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * @return the fileSize
	 */
	public Integer getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(final Integer fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the deletedCount
	 */
	public Integer getDeletedCount() {
		return deletedCount;
	}

	/**
	 * @param deletedCount the deletedCount to set
	 */
	public void setDeletedCount(final Integer deletedCount) {
		this.deletedCount = deletedCount;
	}

	/**
	 * @return the dataLength
	 */
	public Integer getDataLength() {
		return dataLength;
	}

	/**
	 * @param dataLength the dataLength to set
	 */
	public void setDataLength(final Integer dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * @return the recordLength
	 */
	public Integer getRecordLength() {
		return recordLength;
	}

	/**
	 * @param recordLength the recordLength to set
	 */
	public void setRecordLength(final Integer recordLength) {
		this.recordLength = recordLength;
	}

	/**
	 * @return the textValue
	 */
	public String getTextValue() {
		return textValue;
	}

	/**
	 * @param textValue the textValue to set
	 */
	public void setTextValue(final String textValue) {
		this.textValue = textValue;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Returns null, so a record is a leaf and callers must not iterate its children.
	 */
	@Override
	public ArrayList getValues() {
		return null;
	}
}
