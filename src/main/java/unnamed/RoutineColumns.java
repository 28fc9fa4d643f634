/*
 * Builds a column-header spec in which each column is a name followed by a width, all joined by
 * "|".
 */
package unnamed;

public class RoutineColumns {
	public static final String[] parameterModes = new String[] {"IN", "OUT", "INOUT"};
	
	public static String buildColumnHeaders(boolean includeSqlPath) {
		// The string ends "In Out Parms|90" with no trailing bar, so the optional part below
		// starts with "|" to continue the name/width pairs.
		String columnHeaders = "Specific Name" + "|130|" +
				"Specific Library" + "|88|" +
				"Routine Name" + "|130|" +
				"Routine Library" + "|88|" +
				"Long Comment" + "|120|" +
				"Language" + "|-1|" +
				"Program" + "|150|" +
				"Created" + "|170|" +
				"Definer" + "|80|" +				
				"Routine Body" + "|100|" +
				"Parameter Style" + "|100|" +
				"Deterministic" + "|90|" +
				"SQL Data Access" + "|100|" +
				"Result sets" + "|100|" +
				"In Parms" + "|90|" +
				"Out Parms" + "|90|" +
				"In Out Parms" + "|90";
		
		// When the flag is set, two columns are appended: SQL Path (100) and Routine Definition
		// (150).
		if (includeSqlPath) {
			columnHeaders += "|SQL Path" + "|100|" +
				"Routine Definition" + "|150";			
		}
			
		return columnHeaders;	    					
	}
}
