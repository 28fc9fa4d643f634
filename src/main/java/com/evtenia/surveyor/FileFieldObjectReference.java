package com.evtenia.surveyor;

/**
 *
 * FileFieldObjectReference utilised for field info, is a FileObjectReference but with
 * systemFieldName and longFieldName
 */

public class FileFieldObjectReference extends FileObjectReference {
	

	
	/**
	 * Fixed so stored references still deserialize after compatible changes to the class.
	 */
	static final long serialVersionUID = 118518010773483384L;
	
	private String systemFieldName="";
	private String longFieldName="";
	
	/**
	 *
	 * @param objectName Name of the object (Physical file name or SQL Table name for example FILE1)
	 * @param library Library of the object (Library name or SQL Collection for example MYLIB)
	 * @param systemFieldName System field name for a physical file field
	 */
	public FileFieldObjectReference(String objectName,String library,String systemFieldName) {
		// The long name is set to "", so getFieldName falls back to the system field name.
		this(objectName,library,systemFieldName,""); 
	}
	
	/**
	 *
	 * @param objectName Name of the object (Physical file name or SQL Table name for example FILE1)
	 * @param library Library of the object (Library name or SQL Collection for example MYLIB)
	 * @param systemFieldName System field name for a physical file field
	 * @param longFieldName Long field name for a physical field
	 */
	public FileFieldObjectReference(String objectName,String library,String systemFieldName,String longFieldName) {
		super(objectName,library);
		this.systemFieldName=systemFieldName;
		this.longFieldName=longFieldName;
	}
	
	/**
	 *
	 * @param ref File object reference whose object details are copied
	 * @param systemFieldName System field name for a physical file field
	 * @param longFieldName Long field name for a physical field
	 */
	public FileFieldObjectReference(FileObjectReference ref,String systemFieldName,String longFieldName) {
		// Copies all seven object details from ref, which must not be null. The field names come
		// from the arguments.
		super(ref.getObjectName(),ref.getLibrary(),ref.getObjectAttribute(),ref.getMember(),ref.getMemberAttribute(),ref.getFormatName(),ref.getLongName());
		this.systemFieldName=systemFieldName;
		this.longFieldName=longFieldName;
	}
	
	
	/**
	 * Obtain the field name, if the long name is
	 * present, that is returned as the field name.
	 *
	 * @return a <code>String</code> value
	 */
	public String getFieldName() {
		// The long name wins when it is non-null and not blank, and it is trimmed. The system name
		// is returned as stored. A long name of "   " therefore falls back to the system name.
		return (getLongFieldName()!=null && (getLongFieldName().trim().length() > 0)) ? getLongFieldName().trim() : getSystemFieldName();
	}
	
	/**
	 * Get the value of the system field name
	 *
	 * @return a <code>String</code> value
	 */
	public String getSystemFieldName() {
		return systemFieldName;
	}
	
	/**
	 * Set the value of systemFieldName.
	 * @param systemFieldName Value to assign to systemFieldName.
	 */
	public void setSystemFieldName(String systemFieldName) {
		this.systemFieldName = systemFieldName;
	}
	
	/**
	 * Get the value of longFieldName.
	 * @return Value of longFieldName.
	 */
	public String getLongFieldName() {
		return longFieldName;
	}
	
	/**
	 * Set the value of longFieldName.
	 * @param longFieldName Value to assign to longFieldName.
	 */
	public void setLongFieldName(String longFieldName) {
		this.longFieldName = longFieldName;
	}
		
	
	public String toString() {
		StringBuffer b = new StringBuffer();		
		b.append(super.toString());
		b.append(" SystemFieldName = " + getSystemFieldName() + " LongFieldName = " + getLongFieldName());
		return b.toString();
	}	
}
