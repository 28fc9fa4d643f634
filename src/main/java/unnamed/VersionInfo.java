package unnamed;

/**
 * Holds a version as an 8-digit string: 3 major, 3 release and 2 modification digits, e.g.
 * "07000103" for 7.1.3.
 */
public final class VersionInfo {

	private String version = "00000000";
	private String ptfSuffix = "";
	private int build = 0;	
	private String buildLabel = "";
		
	public VersionInfo(String aVersion) {

		// A null argument throws here. A string that does not parse as an int keeps the default
		// "00000000".
		aVersion = aVersion.trim();
		
		try {
			Integer.parseInt(aVersion);
			setVersion(aVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
	// Dotted version string for display.
	
	public String getVersionForDisplay() {		
		return formatVersion(true);				
	}

	public String getVersionText() {
		return getVersionForDisplay();
	}
	
	/**
	 * E.g. version "07000103" gives "7.1.3". The build part is appended whenever build is above 0,
	 * even when includePtf is false.
	 */
	public String formatVersion(boolean includePtf) {
		
		String v = "";
		if (includePtf) {
			v = ptfSuffix;
		}
		
		if (build > 0) {
			v += " build " + build + " " + buildLabel;
		}
		
		// Major is stored with a trailing zero, so it is divided by 10: "070" -> 70 -> 7.
		return String.valueOf(this.getMajorInt() / 10) + 
			"." + String.valueOf(this.getReleaseInt()) + 
			"." + String.valueOf(this.getModificationInt()) +
			v;
	}
	
	/**
	 * Formats this version for display next to another version.
	 * The PTF suffix is left out when the other version has one
	 * and the two versions differ.
	 *       
	 * @param aOtherVersion - Any other version of VersionInfo
	 * @return display string of this version
	 */
	public String displayVersionAgainst(VersionInfo aOtherVersion) {
		
		// The other version's suffix is trimmed before the check; isWebUpdateAvailable does not trim.
		if (aOtherVersion.ptfSuffix.trim().length() > 0 && !(this.getVersion().equals(aOtherVersion.getVersion()))) {
			// Return the non-ptf version
			return formatVersion(false);
		} else {
			return getVersionForDisplay();
		}
	}
	
	/**
	 * These getters assume at least 7 characters in the stored layout; a shorter string makes
	 * substring or parseInt throw.
	 */
	public String getMajor() { return getVersion().substring(0, 3); }
	public int getMajorInt() { return Integer.parseInt(getMajor()); }
	public String getRelease() { return getVersion().substring(3, 6); }
	public int getReleaseInt() { return Integer.parseInt(getRelease()); }	
	public String getModification() { return getVersion().substring(6); } 
	public int getModificationInt() { return Integer.parseInt(getModification()); } 
	public int getVersionAsInt() { return Integer.parseInt(getVersion()); }
	
	/**
	 * Converts a dotted version string to its padded integer form.
	 * 
	 * @param aVersion
	 * @return version as an integer
	 */
	public static int parseVersionInt(String aVersion) {
		// Needs at least two dots, otherwise substring throws. A one-digit major becomes "0d0" and
		// a two-digit major "dd0". E.g. "7.1.3" -> "070" + "001" + "03" = 7000103.
		String major = aVersion.substring(0, aVersion.indexOf('.'));
		if (major.length() == 1)
			major = "0" + major+"0";	// 6 --> 060
		else if (major.length() == 2)
			major = major +"0";			// 60 --> 600
			
		
		// Minor is padded to 3 digits; longer parts are kept as is and shift the field widths.
		String minor = aVersion.substring(aVersion.indexOf('.') + 1, aVersion.lastIndexOf('.'));
		if (minor.length() == 1)
			minor = "00" + minor;
		else if (minor.length() == 2)
			minor = "0" + minor;
		
		// The last part is padded to 2 digits.
		String rel = aVersion.substring(aVersion.lastIndexOf('.') + 1);
		if (rel.length() == 1)
			rel = "0" + rel;
				
		// The int drops leading zeros: "07000103" becomes 7000103.
		return Integer.parseInt(major + minor + rel);
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String aVersion) {
		this.version = aVersion;
	}
		
	public boolean isWebUpdateAvailable() {
		return ptfSuffix.length() > 0;		
	}
	
	@Override
	public String toString() {
		
		// Lists every derived value, so it throws when the version does not fit the layout.
		StringBuffer b = new StringBuffer();
		b.append("getVersion():                " + getVersion() + "\n");
		b.append("getVersionInt():             " + getVersionAsInt() + "\n");
		b.append("getDisplayVersion():         " + getVersionForDisplay() + "\n");
		b.append("getMajorVersion():           " + getMajor() + "\n");
		b.append("getMajorVersionInt():        " + getMajorInt() + "\n");
		b.append("getReleaseVersion():         " + getRelease() + "\n");
		b.append("getReleaseVersionInt():      " + getReleaseInt() + "\n");
		b.append("getModificationVersion():    " + getModification() + "\n");
		b.append("getModificationVersionInt(): " + getModificationInt() + "\n");
		
		return b.toString();
		
	}

    /**
     * Compares two strings that potentially contain integers representing
     * software versions.
     * Version string is split apart at any non alphanumeric character (ignored).
     * Each segment is then checked if it is an integer and compared.
     * 
     * Null strings allowed.
     * 
     * @param expected version, may be null
     * @param actual actual version, may be null
     * @return 0 if equal, a negative value if expected is lower, a positive value if expected is greater
     */
    public static int compareVersions(String expected, String actual)
    {
        // handle null cases
        if ((expected==null) && (actual==null))
        {
            return 0;
        }
        if (expected==null)
        {
            return -1;
        }
        if (actual==null)
        {
            return 1;
        }
        
        // break up strings, ignore non-alphanumeric delimiters
        String[] expectedNode=expected.split("[^a-zA-Z0-9]+");
        String[] actualNode=actual.split("[^a-zA-Z0-9]+");
        
        // compare each segment
        int minNodeCount=Math.min(expectedNode.length, actualNode.length);
        // The bound is inclusive, so index minNodeCount always reaches one of the length checks
        // and returns. Extra segments win, e.g. "1.0" ranks above "1".
        for (int i=0;i<=minNodeCount;i++)
        {
            if (i==expectedNode.length)
            {
                // expected is finished; equal only if actual is finished too
                if (i==actualNode.length)
                {
                    return 0;
                }
                return -1;
            }
            else if (i==actualNode.length)
            {
                // expected has values but actual is finished
                return 1;
            }
            
            int expectedInteger;
            try
            {
                expectedInteger=Integer.parseInt(expectedNode[i]);
            }
            catch (Exception ignore)
            {
                // Non-numeric or too-large segments rank above any number. Segments never carry a
                // sign, so the later subtraction cannot overflow: "1.2" vs "1.10" gives 2 - 10 =
                // -8.
                expectedInteger=Integer.MAX_VALUE;
            }

            int actualInteger;
            try
            {
                actualInteger=Integer.parseInt(actualNode[i]);
            }
            catch (Exception ignore)
            {
                actualInteger=Integer.MAX_VALUE;
            }
            
            if (expectedInteger!=actualInteger)
            {
                // version precedence by integer comparison
                return (expectedInteger - actualInteger);
            }
            // Equal numbers can still differ as text, e.g. "01" vs "1" ranks "01" lower.
            int expectedString=expectedNode[i].compareTo(actualNode[i]);
            if (expectedString!=0)
            {
                // version precedence by ASCII comparison
                return expectedString;
            }
        }
        
        return 0;
    }
}
