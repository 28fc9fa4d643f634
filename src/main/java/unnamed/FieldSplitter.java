package unnamed;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This is a useful class for splitting fields in a String by some
 * delimeter. There are two delimited split methods, one that does not
 * handle text qualifiers, and one that does.
 * There are also two fixed width split methods, one that 
 * has the field lengths in a fixed array of int values, 
 * and the other that has the field lengths in an ArrayList of Integer
 * objects.
 */
public class FieldSplitter
{
	/**
	 * Creates an array of strings by splitting the passed in string by
	 * the delimeter. If there were not enough substrings created, the
	 * array is expanded to provide the minimim number of elements.
	 * Return values are trimmed of trailing spaces.
	 * @param value the value to split up.
	 * @param delimiter the delimiter that separates each field.
	 * @param minFields the minimim number of fields to return, if insufficient
	 * 					fields are split, empty values are added.
	 */
	public static Object[] splitDelimited(String value, String delimiter, int minFields)
	{
		// Empty input still yields one empty field, not an empty array. A missing delimiter yields
		// the whole value as one field.
		if(value == null || value.length() == 0)
			return new Object[] {""};
		
		if(delimiter == null || delimiter.length() == 0)
			return new Object[] {value};
		
		Vector fields = new Vector();
		int last = 0;
		int index = 0;

		boolean more = true;
		while(more)
		{
			String field = "";
			index = value.indexOf(delimiter, last);
			if(index >= 0)
			{
				field = value.substring(last, index);
				// Scanning resumes just after the end of the match. Example: "a,b,,c"
				// with "," gives a, b, "", c, and a trailing delimiter adds an empty last field.
				last = index + delimiter.length();
			}
			else
			{
				field = value.substring(last);
				more = false;
			}

			field = SurveyorUtilities.trimTrailingSpaces(field);
			fields.addElement(field);
		}

		// A minFields of zero or less disables padding. Example: "a,b" with 4 gives a, b, "", "".
		if(minFields > 0 && fields.size() < minFields)
		{
			// Set the minimum size of the strings
			int count = minFields - fields.size();
			for(int i = 0; i < count; i++)
				fields.addElement("");
		}

		return fields.toArray();
	}
	
	/**
	 * Creates an array of strings by splitting the passed in string by
	 * the delimeter. This method deals with text qualifiers.
	 * Return values are trimmed of trailing spaces.
	 * @param value the value to split up.
	 * @param delimiter the delimiter that separates each field.
	 * @param textQualifier used to mark the textual data in the record.
	 * @param minFields the minimim number of fields to return when no text
	 * 					qualifier is given, if insufficient fields are split,
	 * 					empty values are added.
	 */
	public static Object[] splitQualified(
							String value, 
							String delimiter, 
							String textQualifier, 
							int minFields)
	{
		if(value == null || value.length() == 0)
			return new Object[] {""};
		
		if(delimiter == null || delimiter.length() == 0)
			return new Object[] {value};
		
		// Without a qualifier, minFields applies; with one, it is ignored.
		if(textQualifier == null || textQualifier.length() == 0)
			return splitDelimited(value, delimiter, minFields);
		
		Vector fields = new Vector();
		int last = 0;
		int index = 0;
		boolean append = false;

		String field = "";
		boolean more = true;
		
		while(more)
		{
			index = value.indexOf(delimiter, last);
			if(index >= 0)
			{
				field += value.substring(last, index);
				last = index + delimiter.length();
				String trimmed = SurveyorUtilities.trimTrailingSpaces(field);
				// Example: "x,y",z with "," and a double quote gives x,y and z. The first piece
				// opens a qualifier without closing it, so the delimiter is put back and
				// collecting continues.
				if(		trimmed.startsWith(textQualifier) && 
						!trimmed.endsWith(textQualifier))
				{
					// the delimiter is part of the qualified text, keep collecting
					field = field + delimiter;
					append = true;
					continue;
				}
				append = false;
				field = trimmed;
			}
			else
			{
				// Qualified text that is never closed runs to the end of the line as one field.
				if(append)
					field = value.substring(value.lastIndexOf(field));
				else
					field = value.substring(last);
				
				more = false;
				
				field = SurveyorUtilities.trimTrailingSpaces(field);
			}

			// Only one qualifier character is removed from each end, and only after trailing
			// spaces are trimmed. A leading space before the qualifier prevents it from being
			// stripped.
			if(field.startsWith(textQualifier))
				field = field.substring(1);
			String temp = SurveyorUtilities.trimTrailingSpaces(field);
			
			if(temp.endsWith(textQualifier))
				field = temp.substring(0, temp.length() - 1);

			field = SurveyorUtilities.trimTrailingSpaces(field);
			
			fields.addElement(field);
			
			// Reset so that the += above starts the next field empty.
			field = "";
		}

		return fields.toArray();
	}
	
	/**
	 * Creates an array of strings from a row of text by splitting
	 * it based on the length of the fields. Each length is passed
	 * in as an element in the ArrayList.
	 * @param row the row of text to split.
	 * @param lengths the lengths of the fields contained in the row of text.
	 */
	public static Object[] splitByFieldLengthList(String row, ArrayList lengths)
	{
		// Every element must be an Integer.
		int[] fieldLengths = new int[lengths.size()];
		for(int i = 0; i < fieldLengths.length; i++)
		{
			fieldLengths[i] = ((Integer)lengths.get(i)).intValue();
		}
		
		return splitByFieldLengths(row, fieldLengths);
	}
	
	/**
	 * Creates an array of strings from a row of text by splitting
	 * it based on the length of the fields.
	 * @param row the row of text to split.
	 * @param lengths the lengths of the fields contained in the row of text.
	 */
	public static Object[] splitByFieldLengths(String row, int[] lengths)
	{
		Vector fields = new Vector();

		int index = 0;

		// No fields found return the entire row
		if(lengths.length == 0)
			return new Object[] {row};

		// A row shorter than the lengths ends with its remainder as the last field, so fewer
		// fields come back; a longer row drops the excess. Example: "abcde" with 2,2,4 gives ab,
		// cd, e, and "abcdef" with 2,2 gives ab, cd.
		for(int i = 0; i < lengths.length; i++)
		{
			String field = "";
			try { // Catch the last substr that is out of the Array bounds
				field = row.substring(index, index + lengths[i]);
				index += lengths[i];
				fields.addElement(SurveyorUtilities.trimTrailingSpaces(field));
			} catch(StringIndexOutOfBoundsException e)
			{
				row = row.substring(index);
				fields.addElement(SurveyorUtilities.trimTrailingSpaces(row));
				break;
			}
		} // end for

		// use the fields vector
		return fields.toArray();
	}
}
