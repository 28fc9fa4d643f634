/*
 * Shared colors, yes/no labels and column specification strings. Each column string lists
 * name|width pairs joined by |.
 */
package unnamed;

import java.awt.Color;

public class DisplayStyles {

	public static final Color highlightColor = Color.red; 
	public static final Color alertColor = Color.red;

   	/**
   	 * Each color method returns a new Color instance on every call.
   	 */
   	public static Color mintColor() {
		return new Color(148, 211, 176);
	}
	public static Color sageColor() {
		return new Color(152, 186, 168);
		
	}	
	public static Color skyColor() {
		return new Color(188, 224, 246);
	}	
	public static Color powderBlueColor() {
		return new Color(158, 195, 220);
	}
	
	public static final String[] YES_NO_CHOICES = new String[] {"No", "Yes"};
	
	
	/**
	 * Index 0 maps to "No" and 1 to "Yes"; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String choiceLabel(int index) {
		return YES_NO_CHOICES[index];
	}
	
	
	public static String constraintColumns(final boolean dumpRenameStyle)
	{
		String libraryColumns = "";
		String systemNameColumns = "";
		// The rename style inserts library and file columns after the name and appends system name
		// columns at the end; with false, the result starts "Constraint Name|250|Type|95".
		if(dumpRenameStyle)
		{
			libraryColumns = "|Constraint Library|130|File|168|Library|88";
			systemNameColumns = "|System Name|108|System Library|88";
		}
		return "Constraint Name|250"+libraryColumns+"|Type|95|State|95|Enabled|60|Check Pending|80|Deferrable|65|Init Deferred|75"+systemNameColumns;
	}
	
	public static String routineColumns(final boolean includePath)
	{
		String result = "Specific Name|130|Specific Library|88|Routine Name|130|Routine Library|88"+
						"|Long Comment|120"+
						"|Function Type|90|Function Origin|90|Language|-1|Program|150|Created|170|Definer|80|Routine Body|100|Parameter Style|100|Deterministic|90|SQL Data Access|100|In Parms|90|External Action|90|Fenced|90|Allow Parallel|90";
		if(includePath)
		{
			result += "|SQL Path|100|Routine Definition|150";
		}
		return result;
	}     
}
