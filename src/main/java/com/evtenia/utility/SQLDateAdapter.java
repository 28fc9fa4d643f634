/*
 * Converts between java.sql.Date and text for JAXB binding, reading text with the yyyy-MM-dd
 * pattern.
 */
package com.evtenia.utility;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class SQLDateAdapter extends XmlAdapter<String,Date> {
	public String marshal(Date date) {
		this.getSimpleDateFormat().format(date);
		return date.toString();
	} 
	
	public Date unmarshal(String date) {
		SimpleDateFormat dateFormat = this.getSimpleDateFormat();
		Date sqlDate =null;
		try {
			java.util.Date utilDate =dateFormat.parse(date);
			sqlDate= new Date(utilDate.getTime());
		} catch (ParseException e) {
			// Text that does not match the pattern is logged here, and the method returns null
			// instead of throwing.
			e.printStackTrace();
		}
		return sqlDate;
	}
	
	public SimpleDateFormat getSimpleDateFormat() {
        // SimpleDateFormat keeps mutable parsing state, so a new instance per call avoids sharing
        // one between threads.
        return new SimpleDateFormat("yyyy-MM-dd");
	}
}
