/*
 * Holds one row of the audit table. The identity fields are fixed at construction, while date,
 * time, action, RRN, field name and value are set by AuditTableWriter as it builds rows. The
 * longer constructor starts a row that carries over the previous row's context. The comment field
 * stays empty because nothing sets it.
 */
package unnamed;

import java.sql.Date;
import java.sql.Time;

/**
 * represents a record in the audit table.
 * It knows how to output itself.
 */
class AuditRecord
{

/**
 * The epoch value from the constructors remains unless setAuditDate or setAuditTime replaces it.
 */
private Date auditDate;
private Time auditTime;
private String userId;
private String auditType;
private String fileName;
private String library;
private String member;
private String format;
private String action;
private int rrn;
private String fieldName;
private String value;
private String comment;

final AuditTableWriter owner;

/**
 * Note the parameter order (fileName, library, format, member, userId, auditType). Each field
 * first gets an empty default and then the argument, so only date and time keep their defaults.
 */
AuditRecord(AuditTableWriter owner, String fileName, String library, String format, String member, String userId, String auditType)
{
	super();
	this.owner = owner;
	auditDate = new java.sql.Date(0);
	auditTime = new java.sql.Time(0);
	this.userId = "";
	this.auditType = "";
	this.fileName = "";
	this.library = "";
	this.member = "";
	this.format = "";
	this.action = "";
	this.rrn = 0;
	this.fieldName = "";
	this.value = "";
	this.comment = "";
	this.fileName = fileName;
	this.library = library;
	this.format = format;
	this.member = member;
	this.userId = userId;
	this.auditType = auditType;
}

/**
 * Used by startNewRecord: everything up to the RRN is copied from the previous row, while field
 * name, value and comment restart empty.
 */
AuditRecord(AuditTableWriter owner, Date auditDate, Time auditTime, String userId, String auditType, String fileName, String library, String member, String format, String action, int rrn)
{
	super();
	this.owner = owner;
	this.auditDate = new java.sql.Date(0);
	this.auditTime = new java.sql.Time(0);
	this.userId = "";
	this.auditType = "";
	this.fileName = "";
	this.library = "";
	this.member = "";
	this.format = "";
	this.action = "";
	this.rrn = 0;
	this.fieldName = "";
	this.value = "";
	this.comment = "";
	this.auditDate = auditDate;
	this.auditTime = auditTime;
	this.userId = userId;
	this.auditType = auditType;
	this.fileName = fileName;
	this.library = library;
	this.member = member;
	this.format = format;
	this.action = action;
	this.rrn = rrn;
}
public Date getAuditDate() {
	return auditDate;
}
public void setAuditDate(Date auditDate) {
	this.auditDate = auditDate;
}
public Time getAuditTime() {
	return auditTime;
}
public void setAuditTime(Time auditTime) {
	this.auditTime = auditTime;
}
public String getUserId() {
	return userId;
}
public String getAuditType() {
	return auditType;
}
public String getFileName() {
	return fileName;
}
public String getLibrary() {
	return library;
}
public String getMember() {
	return member;
}
public String getFormat() {
	return format;
}
public String getAction() {
	return action;
}
public void setAction(String action) {
	this.action = action;
}
public int getRrn() {
	return rrn;
}
public void setRrn(int rrn) {
	this.rrn = rrn;
}
public String getFieldName() {
	return fieldName;
}
public void setFieldName(String fieldName) {
	this.fieldName = fieldName;
}
public String getValue() {
	return value;
}
public void setValue(String value) {
	this.value = value;
}
/**
 * Always "" in the shown code; it fills the COMMENT column, which is declared NOT NULL.
 */
public String getComment() {
	return comment;
}
/**
 * One "name: value" line per field; date, audit type and comment are left out.
 */
@Override
public String toString()
{
	StringBuffer sb = new StringBuffer();
	sb.append("audit_time: " + getAuditTime() + "\n");
	sb.append("user: " + getUserId() + "\n");
	sb.append("file: " + getFileName() + "\n");
	sb.append("library: " + getLibrary() + "\n");
	sb.append("member: " + getMember() + "\n");
	sb.append("format: " + getFormat() + "\n");
	sb.append("action: " + getAction() + "\n");
	sb.append("rrn: " + getRrn() + "\n");
	sb.append("fieldName: " + getFieldName() + "\n");
	sb.append("value: " + getValue() + "\n");
	return sb.toString();
}

}
