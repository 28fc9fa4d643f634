/*
 * Holds a table constraint as a file reference. The base fields are copied from an existing file
 * reference, while the constraint's own name, library, type and flag are kept here.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

public class ConstraintReference extends FileObjectReference
{
	private static final long serialVersionUID = -6854122181909198319L;
	private String fileName = "";
	private String libraryName = "";
	private String constraintType = "";
	private String flag = "";
  
	public ConstraintReference(FileObjectReference ref, String fileName, String libraryName, String constraintType, String flag)
  {
  	// The third base argument is passed empty; every other base field comes from ref.
  	super(ref.getObjectName(), ref.getLibrary(), "", ref.getMember(), ref.getMemberAttribute(), ref.getFormatName(), ref.getLongName());
  	this.fileName = fileName;
  	this.libraryName = libraryName;
  	this.constraintType = constraintType;
  	this.flag = flag;
  }
  
  public String getConstraintName()
  {
    return fileName;
  }
  
  public String getLibraryName()
  {
    return libraryName;
  }
  
  public String getConstraintType()
  {
    return constraintType;
  }
  
  public String getFlag()
  {
    return flag;
  }
  
  /**
   * Set the flag; "YES" marks it as set
   */
  public void setFlag(String flag)
  {
  	this.flag = flag;
  }

  public boolean isFlagSet()
  {
    return "YES".equals(getFlag());
  }
  
  /**
   * True for every type other than "PRIMARY KEY" and "UNIQUE", including an empty type.
   */
  public boolean isNonKeyConstraint()
  {
    return (!"PRIMARY KEY".equals(getConstraintType()) && !"UNIQUE".equals(getConstraintType()));
  }
  
  public String getPath()
  {
    // Both parts are trimmed, so "MYLIB " and "CST1  " give "MYLIB/CST1".
    return getLibraryName().trim() + "/" + getConstraintName().trim();
  }
  
}
