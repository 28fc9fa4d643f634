/*
 * Keeps a serializable copy of eight connection settings taken from an AS400JDBCDataSource, and
 * can build a data source from that copy again. The private constructor means the only way to get
 * an instance is getCustomConnectionPropertiesFromDataSource, which copies each setting across.
 * getAS400JDBCDataSourceFromCustomConnectionProperties goes the other way. It starts from
 * AS400DataSources.createDefaultDataSource and overwrites the same eight settings. Any other
 * setting keeps the value that default source gave it. The string fields start empty and
 * translateBinary starts false.
 */
package com.evtenia.surveyor.exportImport.specification;

import com.ibm.as400.access.AS400JDBCDataSource;

import java.io.Serializable;

import unnamed.AS400DataSources;

public class CustomConnectionProperties implements Serializable
{ 
	/**
	 * Kept fixed so that stored instances still deserialize; changing it makes earlier serialized
	 * copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -7842045032543747351L;
	private String naming = "";
	private String libraries = "";
	private String dateFormat = "";
	private String decimalSymbol = "";
	private String dateSeparator = "";
	private String timeFormat = "";
	private String timeSeparator = "";
	private boolean translateBinary;

	/**
	 * Private, so every instance is filled in from a data source by the static factory below
	 * rather than built empty by callers.
	 */
	private CustomConnectionProperties()
	{
		
	}

	/**
	 * @return the naming
	 */
	public String getNaming()
	{
		return naming;
	}

	/**
	 * @param naming the naming to set
	 */
	public void setNaming(String naming)
	{
		this.naming = naming;
	}

	/**
	 * @return the libraries
	 */
	public String getLibraries()
	{
		return libraries;
	}

	/**
	 * @param libraries the libraries to set
	 */
	public void setLibraries(String libraries)
	{
		this.libraries = libraries;
	}

	/**
	 * @return the dateFormat
	 */
	public String getDateFormat()
	{
		return dateFormat;
	}

	/**
	 * @param dateFormat the dateFormat to set
	 */
	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	/**
	 * @return the decimalSymbol
	 */
	public String getDecimalSymbol()
	{
		return decimalSymbol;
	}

	/**
	 * @param decimalSymbol the decimalSymbol to set
	 */
	public void setDecimalSymbol(String decimalSymbol)
	{
		this.decimalSymbol = decimalSymbol;
	}

	/**
	 * @return the dateSeparator
	 */
	public String getDateSeparator()
	{
		return dateSeparator;
	}

	/**
	 * @param dateSeparator the dateSeparator to set
	 */
	public void setDateSeparator(String dateSeparator)
	{
		this.dateSeparator = dateSeparator;
	}

	/**
	 * @return the timeFormat
	 */
	public String getTimeFormat()
	{
		return timeFormat;
	}

	/**
	 * @param timeFormat the timeFormat to set
	 */
	public void setTimeFormat(String timeFormat)
	{
		this.timeFormat = timeFormat;
	}

	/**
	 * @return the timeSeparator
	 */
	public String getTimeSeparator()
	{
		return timeSeparator;
	}

	/**
	 * @param timeSeparator the timeSeparator to set
	 */
	public void setTimeSeparator(String timeSeparator)
	{
		this.timeSeparator = timeSeparator;
	}

	/**
	 * @return the translateBinary
	 */
	public boolean isTranslateBinary()
	{
		return translateBinary;
	}

	/**
	 * @param translateBinary the translateBinary to set
	 */
	public void setTranslateBinary(boolean translateBinary)
	{
		this.translateBinary = translateBinary;
	}

	@Override
	public String toString() {
		return "CustomConnectionProperties [naming=" + naming + ", libraries=" + libraries + ", dateFormat="
				+ dateFormat + ", decimalSymbol=" + decimalSymbol + ", dateSeparator=" + dateSeparator + ", timeFormat="
				+ timeFormat + ", timeSeparator=" + timeSeparator + ", translateBinary=" + translateBinary + "]";
	}

	/**
	 * Reads the eight settings off the given data source into a new instance; a null argument
	 * throws NullPointerException at the first getter call.
	 */
	public static CustomConnectionProperties getCustomConnectionPropertiesFromDataSource(AS400JDBCDataSource as400JDBCDataSource) {
		CustomConnectionProperties ccp = new CustomConnectionProperties();
		
		ccp.setDateFormat(as400JDBCDataSource.getDateFormat());
		ccp.setDateSeparator(as400JDBCDataSource.getDateSeparator());
		ccp.setDecimalSymbol(as400JDBCDataSource.getDecimalSeparator());
		ccp.setLibraries(as400JDBCDataSource.getLibraries());
		ccp.setNaming(as400JDBCDataSource.getNaming());
		ccp.setTimeFormat(as400JDBCDataSource.getTimeFormat());
		ccp.setTimeSeparator(as400JDBCDataSource.getTimeSeparator());
		ccp.setTranslateBinary(as400JDBCDataSource.isTranslateBinary());
		
		return ccp;
	}
	
	/**
	 * Rebuilds a data source from saved settings, e.g. one restored by deserialization, so a saved
	 * connection setup can be applied again.
	 */
	public static AS400JDBCDataSource getAS400JDBCDataSourceFromCustomConnectionProperties(CustomConnectionProperties ccp) {
		// Starts from the shared default rather than a bare new data source, so settings not held
		// in this class keep the default's values.
		AS400JDBCDataSource ds = AS400DataSources.createDefaultDataSource();
		
		ds.setTranslateBinary(ccp.isTranslateBinary());
		ds.setDecimalSeparator(ccp.getDecimalSymbol());
		ds.setDateFormat(ccp.getDateFormat());
		ds.setDateSeparator(ccp.getDateSeparator());
		ds.setTimeFormat(ccp.getTimeFormat());
		ds.setTimeSeparator(ccp.getTimeSeparator());
		ds.setNaming(ccp.getNaming());
		ds.setLibraries(ccp.getLibraries());
		
		return ds;
	}
}
