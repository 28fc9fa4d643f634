/*
 * Lists the end-of-record choices for an export, each pairing a display label with the characters
 * written after a record. It also maps a chosen value plus a Location to the actual separator.
 * SYSTEM and SYST both resolve to the JVM line separator, while AUTO and null pick a separator
 * from the location. CLIP is used only for clipboard output and is left out of the selectable
 * labels.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.exportImport.specification.Location;

import java.util.ArrayList;

public enum EOR {

    /**
     * NONE, AUTO, SYSTEM and SYST all carry an empty value. For AUTO, SYSTEM and SYST, the real
     * separator is chosen in getEORValueAtExportTime.
     */
    CRLF("CRLF", "\r\n"), CR("CR", "\r"), LF("LF", "\n"), LFCR("LFCR", "\n\r"), NONE("NONE", ""), AUTO("AUTO",""), SYSTEM("SYSTEM", ""), SYST("SYST",""), CLIP("", "\n");

    private final String displayValue;
    private final String value;
    
    EOR(String displayVal, String val) {
        displayValue = displayVal;
        value = val;
    }
    
    public String getDisplayValue() {
    	return displayValue;
    }
    
    public String getValue() {
    	return value;
    }
    
    public boolean isSystem() {
    	    	
    	return (this == SYSTEM || this == SYST);
    }
    

	public static String[] getEORArray() {
		
		ArrayList<String> eors = new ArrayList<String>();
		// The result keeps declaration order: CRLF, CR, LF, LFCR, NONE, AUTO, SYSTEM.
		for (EOR eor : EOR.values()) {
			if (eor == EOR.SYST || eor == EOR.CLIP) {
				continue;
			}
			eors.add(eor.getDisplayValue());
		}
		return eors.toArray(new String[eors.size()]);		
	}
	
	public static EOR getEORFromDisplayValue(String displayValue) {

		if (displayValue != null) {
			for (EOR eor : EOR.values()) {
				if (displayValue.equals(eor.getDisplayValue())) {
					return eor;
				}
			}
		}
		// A null or unmatched label falls back to AUTO.
		return EOR.AUTO;
	}

	public static String getEORValueAtExportTime(Location location, EOR exportEOR) {
		
		// Clipboard is tested first, so it always gets "\n" whatever exportEOR says.
		if (location == Location.Clipboard) {
			return EOR.CLIP.getValue();
		} else if (exportEOR != null) {
			if (exportEOR == EOR.AUTO) {
				// On a workstation AUTO takes the JVM line separator; every other location gets
				// "\r\n".
				if (location == Location.Workstation) {
					return System.getProperty("line.separator"); //$NON-NLS-1$
				} else {
					return EOR.CRLF.getValue();
				}
			} else if (exportEOR.isSystem()) {
				return System.getProperty("line.separator"); //$NON-NLS-1$
			} else {
				return exportEOR.getValue();
			}
		} else {
			if (location == Location.Workstation) {
				return System.getProperty("line.separator"); //$NON-NLS-1$
			} else {
				return EOR.CRLF.getValue();
			}
		}
	}
}
