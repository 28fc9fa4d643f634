package com.evtenia.surveyor;

import unnamed.SqlTypeUtil;

public class SurveyorFieldUtilities {	

	/**
	 * Compares strings for equality even if one is null.
	 * If they don't match the case, they are not considered equal.
	 * @param str1 String 1.
	 * @param str2 String 2.
	 * @return boolean True if they match.
	 */
	public static boolean compareStrings(String str1, String str2) 
	{
		// Two nulls are equal; null and non-null are not.
		if (str1==null){
			return (str2==null);
		} 
		else { 
			return (str1.equals(str2)) ;
		}
	}

	/**
	 * Returns true if a numeric SQL type that is not a floating point type.
	 * @param sqlType int SQL type.
	 * @return boolean True if it is numeric and not floating point.
	 */
	public static boolean isNumericSQLTypeAndNotFloat(int sqlType)
	{
		// True for integer-like numeric types, for example whole-number or fixed-point SQL types.
		return SqlTypeUtil.isNumericType(sqlType) && !SqlTypeUtil.isFloatingType(sqlType);
	}		
	
}
