/*
 * Holds the criteria for one object search: the inherited name, library, type and description,
 * plus a date filter type with a date range and day count, a size range with its unit, and user,
 * object-description, match-case, detail and system values. Callers fill it through the long
 * constructor or the setters, and toString lists every criterion after the parent's text.
 */
package com.evtenia.surveyor;

public class ObjectReferenceSearch extends ObjectReferenceNew
{
  static final long serialVersionUID = -5816235852845366179L;
  /**
   * Defaults used when the short constructor is chosen; the long constructor never sets detail,
   * system or sizeUnit, so those keep "L", an empty string and "Bytes" in both cases.
   */
  String dateType = "*ALL";
  String user = "";
  String objdesc = "";
  String mcase = "";
  String detail = "L";
  String system = "";
  String sizeUnit = "Bytes";
  int numDays = 0;
  long begSize = 0L;
  long endSize = 0L;
  /**
   * begDate and endDate start at the same fixed instant, but each field gets its own Date object,
   * so changing one does not change the other.
   */
  java.sql.Date begDate = new java.sql.Date(-2208967200000L);

  java.sql.Date endDate = new java.sql.Date(-2208967200000L);

  public ObjectReferenceSearch(String objectName, String library, String objectType, String desc)
  {
    super(objectName, library, objectType, desc);
  }

  /**
   * Stores each argument as given, with no checks: a begSize larger than endSize, or a null date,
   * is kept as it is.
   */
  public ObjectReferenceSearch(String objectName, String library, String objectType, String desc, String dateType, java.sql.Date begDate, java.sql.Date endDate, int numDays, long begSize, long endSize, String user, String objdesc, String mcase)
  {
    super(objectName, library, objectType, desc);
    this.dateType = dateType;
    this.begDate = begDate;
    this.endDate = endDate;
    this.numDays = numDays;
    this.begSize = begSize;
    this.endSize = endSize;
    this.user = user;
    this.objdesc = objdesc;
    this.mcase = mcase;
  }

  public String getDateType()
  {
    return this.dateType;
  }

  public void setDateType(String dateType) {
    this.dateType = dateType;
  }

  public String getUser()
  {
    // Trimmed on every read, so a stored " QSECOFR " reads back as "QSECOFR"; a null set through
    // setUser makes this call throw NullPointerException.
    return this.user.trim();
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getMatchCase() {
    return this.mcase;
  }

  public void setMatchCase(String mcase) {
    this.mcase = mcase;
  }

  public String getObjectDescription() {
    return this.objdesc;
  }

  public void setObjectDescription(String objdesc) {
    this.objdesc = objdesc;
  }

  public java.sql.Date getBeginningDate()
  {
    return this.begDate;
  }

  public void setBeginningDate(java.sql.Date begDate)
  {
    this.begDate = begDate;
  }

  public java.sql.Date getEndingDate()
  {
    return this.endDate;
  }

  public void setEndingDate(java.sql.Date endDate)
  {
    this.endDate = endDate;
  }

  public int getNumberOfDays()
  {
    return this.numDays;
  }

  public void setNumberOfDays(int numDays)
  {
    this.numDays = numDays;
  }

  public long getBeginningSize()
  {
    return this.begSize;
  }

  public void setBeginningSize(long begSize)
  {
    this.begSize = begSize;
  }

  public long getEndingSize()
  {
    return this.endSize;
  }

  public void setEndingSize(long endSize)
  {
    this.endSize = endSize;
  }

  public String getSizeUnit()
  {
    return this.sizeUnit;
  }

  public void setSizeUnit(String unit)
  {
    this.sizeUnit = unit;
  }

  public String getDetail()
  {
    return this.detail;
  }

  public void setDetail(String detail)
  {
    this.detail = detail;
  }

  public String getSystem()
  {
    return this.system;
  }

  public void setSystem(String system)
  {
    this.system = system;
  }

  public String toString()
  {
    // Fields are read through their getters, so the User line shows the trimmed value; sizeUnit is
    // the only field left out of the text.
    String superResult = super.toString();
    return superResult + " Detail = " + getDetail() + 
      "\nSystem = " + getSystem() + 
      "\nDate Type = " + getDateType() + 
      "\nUser = " + getUser() + 
      "\nMatch case = " + getMatchCase() + 
      "\nObject desc = " + getObjectDescription() + 
      "\nBegin date = " + getBeginningDate() + 
      "\nEnd date = " + getEndingDate() + 
      "\nDays = " + getNumberOfDays() + 
      "\nBegin size = " + getBeginningSize() + 
      "\nEnd size = " + getEndingSize();
  }
}
