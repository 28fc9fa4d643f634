package com.evtenia.surveyor.exportImport;

import com.evtenia.surveyor.SurveyorFieldUtilities;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * An ordered list of field name and fixed width pairs. List order is the column order used for
 * output.
 */
public class FixedWidthFieldMappings implements Serializable{

	private static final long serialVersionUID = -6289247444645635900L;
	
//-------------------------- instance variables ---------------------------------------- //	
	private ArrayList<FixedWidthFieldMap> map = null;
	
//-------------------------- constructors ---------------------------------------------- //	
	
	public FixedWidthFieldMappings(){
		map = new ArrayList<FixedWidthFieldMap>();
	}

	/**
	 * builds a fieldmap from the resultset data
	 * @param metaData
	 * @throws SQLException
	 */
	public FixedWidthFieldMappings(ResultSetMetaData metaData) throws SQLException{
		// numeric fields without scale use their precision as length,
		// all others use the display size
		int fieldCount = metaData.getColumnCount();
		// Entry i describes result-set column i+1.
		map = new ArrayList<FixedWidthFieldMap>(fieldCount);
		for (int i=0; i<fieldCount; i++){
			// JDBC columns are 1-based while the list is 0-based, hence i+1 on every metadata
			// call.
			String fieldName = metaData.getColumnName(i+1);// columns start at 1
			int length;
			// Whole-number numeric columns use their precision as width, so precision 9 with scale
			// 0 gives width 9. A column with scale 2 uses its display size instead.
			if (SurveyorFieldUtilities.isNumericSQLTypeAndNotFloat(metaData.getColumnType(i+1))
					&& metaData.getScale(i + 1) == 0) {
				length = metaData.getPrecision(i+1);
			}
			else{
				length = metaData.getColumnDisplaySize(i+1);// length is the field display length
			}
			FixedWidthFieldMap fieldMap = new FixedWidthFieldMap(fieldName, length);
			map.add(fieldMap);
		}
	}
	
//---------------------------- methods ------------------------------------------------ //	

	/**
	 * adds a fieldMap to the list of fieldMaps
	 */
	public void addMap(FixedWidthFieldMap newMap){
		map.add(newMap);
	}
	
	/**
	 * 
	 * @param index
	 * @return the FieldLength int at the index
	 */
	public int getFieldLengthAtIndex(int index){
		// An index outside 0..getSize()-1 throws IndexOutOfBoundsException; the same holds for the
		// other index accessors.
		return map.get(index).getFieldLength();
	}
	/**
	 * 
	 * @param index
	 * @return the FieldName String at the index
	 */
	public String getFieldNameAtIndex(int index){
		return map.get(index).getFieldName();
	}

	/**
	 * sets the fieldName in the fixedWidthFieldMap at the index
	 * @param fieldName
	 * @param index
	 */
	public void setFieldNameAtIndex(String fieldName, int index){
		map.get(index).setFieldName(fieldName);
	}
	/**
	 * sets the fieldLength in the fixedWidthFieldMap at the index
	 * @param fieldLength
	 * @param index
	 */
	public void setFieldLengthAtIndex(int fieldLength, int index){
		map.get(index).setFieldLength(fieldLength);
	}
	
 //------------------------------getters/setters---------------------------------------------//
	
	/*
	 * returns all of the mappings
	 */
	@XmlElement(name="FixedWidthFieldMap")
	public ArrayList<FixedWidthFieldMap> getAllMappings(){
		// Returns the live list, not a copy. JAXB writes each entry as a FixedWidthFieldMap
		// element.
		return map;
	}

	/**
	 * tells caller whether or not the map is empty
	 * @return
	 */
	public boolean isEmpty(){
		return this.map.isEmpty();
	}

	/**
	 * returns the number of fieldMaps
	 * @return
	 */
	public int getSize(){
		return this.getAllMappings().size();
	}
	
	/**
	 * returns all of the fieldNames
	 * @return
	 */
	public ArrayList<String> getFieldNames(){
		// A new list in map order, parallel to getFieldLengths by index.
		ArrayList<String> list = new ArrayList<String>(getSize());
		for (FixedWidthFieldMap aMap : map){
			list.add(aMap.getFieldName());
		}
		return list;
	}

	/**
	 * returns all of the fieldLengths in an int array
	 * @return
	 */
	public int[] getFieldLengths(){
		int[] list = new int[getSize()];
		for (int i = 0; i < list.length; i++){
			list[i] = map.get(i).getFieldLength();
		}
		return list;
	}

	/**
	 * Does nothing on an empty list.
	 */
	public void removeLastFieldMap(){
		if (!this.isEmpty()){
			map.remove(this.getSize()-1);
		}
	}

	//-------------------------------------------------------------------------------------------------------- //
	@Override
	public String toString() {
		return "FixedWidthFieldMappings [map=" + map + "]";
	}
	//-------------------------------------------------------------------------------------------------------- //	
}
