/*
 * Opens a data area on an IBM i system through the Toolbox classes and puts one set of
 * string-based methods in front of it. The constructor probes the object as a character, then a
 * decimal, then a logical data area, keeps the first kind whose read succeeds and records that
 * kind's name in type. getValue, setValue and clearDataArea then branch on the runtime class of
 * dataArea and convert between the stored value and a string. getDescription builds an HTML label
 * from type, getLength and getDecimalPositionCount.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.DataArea;
import com.ibm.as400.access.DecimalDataArea;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.LogicalDataArea;

import java.math.BigDecimal;

/*
 *	Class to wrap data area calls.
 */
public class DataAreaWrapper {
	   
    protected AS400 system = null;
    protected DataArea dataArea = null;
    protected String type = ""; // Character, decimal, or logical
    protected String library = null;
    protected String name = null;
    
    public DataAreaWrapper(AS400 system, String library, String name) throws Exception {

     	this.library = library;
    	this.name = name;
    	
    	// The path is built from library and name with the *DTAARA object type, and every probe
    	// uses this same path.
    	String path = SurveyorUtilities.convertObjectToQsysPath(library, name, "*DTAARA");

    	// Try all 3 types of data area
    	CharacterDataArea characterProbe = new CharacterDataArea(system, path);
    	
    	 // Try Character data area first
    	try {
    		characterProbe.read();
     		/*
    		 * 	Note: The read method of the data area is used to determine whether or 
    		 *  not IllegalObjectTypeException is thrown. If no exception occurs, we know 
    		 *  we're dealing with the correct type of data area; any other exception is rethrown.
    		 */
    		dataArea = new CharacterDataArea(system, path);
    		type = "Character";
    	} catch (Exception characterError) {
    		// Only a wrong-type failure moves on to the next kind; any other error is printed and
    		// rethrown, so construction fails without trying the other kinds.
    		if (!(characterError instanceof IllegalObjectTypeException)) {
    			System.err.println("Character data area");
    			characterError.printStackTrace();
    			throw characterError;
    		}
    		
    		// Try Decimal data area
        	try {
        		DecimalDataArea decimalProbe = new DecimalDataArea(system, path);
        		decimalProbe.read();
        		dataArea = new DecimalDataArea(system, path);
        		type = "Decimal";
    		} catch (Exception decimalError) {
        		if (!(decimalError instanceof IllegalObjectTypeException)) {
        			System.err.println("Decimal data area");
        			decimalError.printStackTrace();
        			throw decimalError;
        		}
        		
        		// Try Logical data area
            	try {
            		LogicalDataArea logicalProbe = new LogicalDataArea(system, path);
            		logicalProbe.read();            		
            		dataArea = new LogicalDataArea(system, path);
            		type = "Logical";
            	} catch (Exception logicalError) {
              		// Logical is the last kind tried, so every failure here, including a
              		// wrong-type one, is printed and rethrown; a wrapper that is constructed
              		// therefore always has a non-null dataArea and a non-empty type.
              		System.err.println("Logical data area");
        			logicalError.printStackTrace();
        			throw logicalError;
            	}       		
    		}    		
    	}
    }
       
    /*
     * 	Property getters
     *
     */
    public String getLibrary() {
    	return library;
    }
    public String getName() {
    	return name;
    }
    public String getType() {
    	return type;
    }
    public int getLength() {
    	int length = 0;
    	try {
    		// Any failure to read the length is printed and reported as 0 rather than thrown.
    		length = dataArea.getLength();
    	} catch (Exception ex) {   		
    		ex.printStackTrace();
    	}
    	return length;
    }

    /*
     * 	Returns the number of decimal positions for the decimal data area. 
     * 	Returns 0 for any other data area type.
     */
    public int getDecimalPositionCount() {
       	int positions = 0;
     	try {
    		if (dataArea instanceof DecimalDataArea) {
    			// A failure while reading the positions is printed and also yields 0.
    			positions = ((DecimalDataArea)dataArea).getDecimalPositions();
    		}    		
    	} catch (Exception ex) {     		
    		ex.printStackTrace();
    	}
       	return positions;
    }
    public String getValue() throws Exception {
    	String returnValue = "";
    	if (dataArea != null) {
    		if (dataArea instanceof CharacterDataArea) {
    			returnValue = ((CharacterDataArea)dataArea).read();
    		} else if (dataArea instanceof DecimalDataArea) {
      			BigDecimal decimalValue = ((DecimalDataArea)dataArea).read();
    			try {
    				// Plain notation avoids an exponent such as 1E+1
    				returnValue = decimalValue.toPlainString();    					
    			} catch (NoSuchMethodError err) {
    				// Falls back to toString() where toPlainString() is unavailable
    				returnValue = decimalValue.toString();
    			}
    		} else if (dataArea instanceof LogicalDataArea) {
    			boolean status = ((LogicalDataArea)dataArea).read();
    			// The logical value is shown as "True" or "False", which setValue reads back
    			// through Boolean.valueOf, since that ignores case.
    			if (status == true) {returnValue = "True"; } else {returnValue = "False";}
    		}
    	}
    	return returnValue;
    }
    public void setValue(String s) throws Exception {
       	try {
    		if (dataArea != null) {
    			// The area is cleared first, so a shorter string replaces the whole old value
    			// rather than only its start.
    			if (dataArea instanceof CharacterDataArea) {
    				((CharacterDataArea)dataArea).clear();
    				((CharacterDataArea)dataArea).write(s);
    			} else if (dataArea instanceof DecimalDataArea) {
    				// Text that is not a valid decimal, for example "12,5", makes new BigDecimal
    				// throw NumberFormatException, which the catch prints together with the value
    				// and rethrows.
    				BigDecimal decimalValue = new BigDecimal(s);
    				((DecimalDataArea)dataArea).write(decimalValue);
    			} else if (dataArea instanceof LogicalDataArea) {
    				 // Boolean.valueOf gives true only for "true" in any case, so "True" sets the
    				 // area to true and "Yes" or "1" writes false.
    				 Boolean logicalValue = Boolean.valueOf(s);
    				((LogicalDataArea)dataArea).write(logicalValue);
    			}
    		}     		
    	} catch (Exception ex) {    
    		System.err.println("val=" + s);
    		ex.printStackTrace();
    		throw ex;
    	}
    }
     public void clearDataArea() throws Exception {
    	try {
    		if (dataArea != null) {
    			if (dataArea instanceof CharacterDataArea) {
    				((CharacterDataArea)dataArea).clear();
    			} else if (dataArea instanceof DecimalDataArea) {
    				((DecimalDataArea)dataArea).clear();
    			} else if (dataArea instanceof LogicalDataArea) {
    				((LogicalDataArea)dataArea).clear();
    			}    		
    		} 
    	} catch (Exception ex) {    		
    		ex.printStackTrace();
    		throw ex;
    	}
    }
     /**
      * Builds HTML with the type in bold. Decimal areas show the length as length,positions, for
      * example "Length: 9,2" for nine digits with two decimals, and logical areas show only the
      * type.
      */
     public String getDescription() {
    	String q = "";
    	if (getType().equals("Character")) {
    		q = "<html>Data Area Type: <B>" + type + "</B>" + " Length: <B>" + getLength() + "</B>";
    	} else if (getType().equals("Decimal")) {
    		q = "<html>Data Area Type: <B>" + type + "</B>" + " Length: <B>" + getLength() + "," + getDecimalPositionCount() + "</B>";
    	} else if (getType().equals("Logical")) {
    		q = "<html>Data Area Type: <B>" + type + "</B>";
    	}
    	 return q;
    }
    
}
