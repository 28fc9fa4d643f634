/*
 * Holds the text values that describe an import source, such as file, library, system and member
 * names, a format, a text value and remarks, as a serializable bean whose fields all start as
 * null. getFirstAvailableName picks a display name from the first three.
 */
package unnamed;

import java.io.Serializable;

public class ImportFieldValues implements Serializable {

    private static final long serialVersionUID = 3624083417149224871L;

    private String fileName = null;
    private String libraryName = null;
    private String systemName = null;
    private String memberName = null;
    private String textValue = null;
    private String formatName = null;
    private String remarks = null;
    
    
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getLibraryName() {
        return libraryName;
    }
    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }
    public String getSystemName() {
        return systemName;
    }
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
    public String getMemberName() {
        return memberName;
    }
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
    public String getTextValue() {
        return textValue;
    }
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
    public String getFormatName() {
        return formatName;
    }
    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }
    public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Returns the first non-null of fileName, libraryName and systemName, checked in that order,
	 * or null if all three are null. An empty string still counts as present, so a fileName of ""
	 * is returned even when libraryName is set. The other fields are ignored.
	 */
	public String getFirstAvailableName() {
    	String name = null;
    	if (fileName != null) {
    		name = fileName;
    	} else if (libraryName != null) {
    		name = libraryName;
    	} else if (systemName != null) {
    		name = systemName;
    	}
    	return name;
    }
	
}
