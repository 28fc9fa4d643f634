package com.evtenia.surveyor.exportImport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlElement;

/*
 * this class contains the list of all of the export spec mappings between source and target data
 * it is essentially a list of object mappings that contains a couple of its own utilities
 */
public class FieldMappings implements Serializable{
	
	private static final long serialVersionUID = -5842087078564043754L;
	
//-------------------------- instance variables ---------------------------------------- //	
	
	private ArrayList<FieldMap> map = null;
	
//-------------------------- constructors ---------------------------------------------- //	
	
	/**
	 * default constructor
	 */
	public FieldMappings() {
		map = new ArrayList<FieldMap>();
	}

//---------------------------- methods ------------------------------------------------ //	

	/**
	 * adds a fieldMap to the list of fieldMaps
	 */
	public void addMap(FieldMap newMap){
		map.add(newMap);
	}
	
//------------------------- getters/setter ------------------------------------- //	
	
	/*
	 * returns all of the mappings
	 */
	@XmlElement(name="FieldMap")
	public ArrayList<FieldMap> getAllMappings(){
		// Returns the live list, not a copy, so callers that add or remove entries change this
		// object. JAXB writes each entry as a FieldMap element.
		return map;
	}
	/**
	 * returns the number of fieldMaps
	 * */
	public int getSize(){
		return this.getAllMappings().size();
	}
	/**
	 * returns the mappings whose skip flag is not set
	 * @return
	 */
	public ArrayList<FieldMap> getNonSkippedMappings(){
		// The list is new but the FieldMap objects are shared, so setting a field on one shows up
		// here too.
		ArrayList<FieldMap> list = new ArrayList<FieldMap>(map.size());
		for (FieldMap aMap : map){
			if (!aMap.getSkip()){
				list.add(aMap);
			}
		}
		return list;
	}
	/**
	 * tells caller whether or not the map is empty
	 * @return
	 */
	public boolean isMapEmpty(){
		// Also covers a null list, which can happen if a deserializer leaves map unset.
		return this.map == null || this.map.isEmpty();
	}
	/**
	 * tells caller whether or not any of map entries have anything in them that can be used
	 * @return
	 */
	public boolean isSourceFieldsEmpty() {
		if (isMapEmpty()){
			return true;
		}
		else{
			for (FieldMap aMap : map){
				// Null or whitespace-only counts as empty. The loop returns false at the first
				// usable name.
				if (!this.isBlankOrNull(aMap.getSourceField())){
					return false;
				}
			}
		}
		return true;// all sourceFields are empty
	}

	/**
	 * tells caller whether or not any of map entries have anything in them that can be used
	 * @return
	 */
	public boolean isTargetFieldsEmpty() {
		if (isMapEmpty()){
			return true;
		}
		else{
			for (FieldMap aMap : map){
				if (!this.isBlankOrNull(aMap.getTargetField())){
					return false;
				}
			}
		}
		return true;// all targetFields are empty
	}

	/**
	 * returns the number of source fields
	 * @return
	 */
	public int getSourceFieldCount() {
		int count = 0;
		if (!isMapEmpty()){
			for (FieldMap aMap : map){
				if (!this.isBlankOrNull(aMap.getSourceField())){
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * returns the number of target fields
	 * @return
	 */
	public int getTargetFieldCount() {
		int count = 0;
		if (!isMapEmpty()){
			for (FieldMap aMap : map){
				if (!this.isBlankOrNull(aMap.getTargetField())){
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * some of the source fields exist, but not target
	 * so set skip flag for those fields to true.
	 */
	public void excludeOrphanExportSpecsTargetFields(){
		// This runs only when more entries have a source than a target. Every unskipped entry with
		// a source but a blank target is then marked skipped, which changes the entries in place.
		if (getSourceFieldCount() > getTargetFieldCount()){
			for (FieldMap aMap : map){
				if(!this.isBlankOrNull(aMap.getSourceField()) && !aMap.getSkip()){
					if (this.isBlankOrNull(aMap.getTargetField())){
						aMap.setSkip(true);
					}//targetField is null or blank
				}//aMap.getSkip
			}//for
		}//getSourceFieldCount()
	}
	/**
	 * some of the target fields exist, but not source
	 * so set skip flag for those fields to true.
	 */
	public void excludeOrphanExportSpecsSourceFields(){
		// This mirrors the method above: it runs only when targets outnumber sources, and it skips
		// entries that have a target but no source.
		if (getTargetFieldCount() > getSourceFieldCount()){
			for (FieldMap aMap : map){
				if(!this.isBlankOrNull(aMap.getTargetField()) && !aMap.getSkip()){
					if (this.isBlankOrNull(aMap.getSourceField())){
						aMap.setSkip(true);
					}//field is null or blank
				}//aMap.getSkip
			}//for
		}//getTargetFieldCount()
	}
	
	/**
	 * Returns names rather than "?" markers.
	 */
	public String getFieldsForQuery(boolean useSource){		
		return getFieldsForQuery(useSource, false);
	}
	/**
	 * used to construct the insert statement
	 * @param useSource
	 * @return
	 */
	public String getFieldsForQuery(boolean useSource, boolean useParameterMarkers){
		String fields = "";
		for (FieldMap aMap : map){
			if (!aMap.getSkip()){
				String field = "";
				if (useSource){
					field = aMap.getSourceField();
				}
				else{
					field = aMap.getTargetField();
				}
				if (!this.isBlankOrNull(field)){
					if (useParameterMarkers){
						fields += "?";
					}
					else{
						fields += field;
					}
					fields += ", ";
				}
			}//aMap.getSkip()
		}//for

		// Each used field adds ", ", so the trailing one is cut here. "A, B, " becomes "A, B", and
		// with markers the result is "?, ?". Skipped or blank entries add nothing, so an empty
		// result means no usable field.
		if (fields.endsWith(", ")){
			fields = fields.substring(0, fields.lastIndexOf(", "));
		}
		return fields;
	}//end getFieldsForQuery

	/**
	 * returns the object at index
	 * @return
	 */
	public FieldMap getFieldMapFieldAtIndex(int fieldIndex) {
		// The index counts skipped entries too. An index outside 0..getSize()-1 throws
		// IndexOutOfBoundsException.
		return getAllMappings().get(fieldIndex);
	}

	/**
	 * this will walk the map and clear out either all source or target field names
	 * so that the caller can clear either source or target field drop downs
	 * @param isSource is whether or not to clear the field names for source
	 */
	public void clearFieldNames(boolean isSource) {
		if (!isMapEmpty()){
			for (FieldMap aMap : map){
				if (isSource){
					aMap.setSourceField("");
				}
				else{
					aMap.setTargetField("");
				}
			}
		}
	}

	/**
	 * replaces either the source or the target field names with the given names,
	 * adding new mapping objects where needed
	 * @param fieldNames
	 */
	public void updateFieldNames(boolean isSource, List<String> fieldNames) {
		// When fewer names arrive than there are mappings, the chosen side is blanked first so the
		// extra entries keep no old names. With 5 mappings and 3 source names, entries 3 and 4 get
		// source "", and trimMap drops them if their target is blank too.
		if (this.getSize()>fieldNames.size()){
			this.clearFieldNames(isSource);
		}
		for (int i = 0; i<fieldNames.size();i++){
			// Past the current size a new pairing is appended with the other side "" and skip
			// false. getSize grows with each add, so index i stays aligned with fieldNames.
			if (i >= this.getSize()){
				// add a new FieldMap
				if (isSource){
					this.map.add(new FieldMap(fieldNames.get(i), "", false));
				}
				else{
					this.map.add(new FieldMap("", fieldNames.get(i), false));
				}
			}
			else{
				if (isSource){
					this.getFieldMapFieldAtIndex(i).setSourceField(fieldNames.get(i));
				}
				else{
					this.getFieldMapFieldAtIndex(i).setTargetField(fieldNames.get(i));
				}
			}
		}
		// This removes entries left blank on both sides, so the final size can be smaller than
		// fieldNames.
		trimMap(); // after all is said and done there is a chance that some maps are completely blank
	}

	private void trimMap() {
		// if the source and target fields are both empty
		// I figure we can just dump it as it is no longer useful
		if (!isMapEmpty()){
			// Removal goes through the iterator because removing from the list during a for-each
			// would throw ConcurrentModificationException.
			Iterator<FieldMap> iter = map.iterator();
			while (iter.hasNext()){
				FieldMap myFieldMap = iter.next();
				if (this.isBlankOrNull(myFieldMap.getSourceField())
						&& this.isBlankOrNull(myFieldMap.getTargetField())){
					iter.remove();
				}//remove field empty on both ends
			}//iter.hasNext()
		}//!this.isMapEmpty()

	}
	
	/**
	 * runs through the fieldMaps and returns true if at least one is missing either target or source,
	 * but the other is present
	 * @param isSource
	 * @return
	 */
	public boolean containsMore(boolean isSource){
		
		// Skipped entries are ignored. The method returns at the first unskipped entry whose
		// chosen side is filled and whose other side is blank.
		FieldMap field = null;
		Iterator<FieldMap> iter = map.iterator();
		while (iter.hasNext()){
			field = iter.next();
			if (!field.getSkip()){
				if (isSource){
					if (!this.isBlankOrNull(field.getSourceField())
						&& this.isBlankOrNull(field.getTargetField()))
					{
						return true;
					}
				}
				else{
					if (!this.isBlankOrNull(field.getTargetField())
						&& this.isBlankOrNull(field.getSourceField()))
					{
						return true;
					}
				}
			}//!field.getSkip()
		}//iter.hasNext()	
		return false;	
	}

	/**
	 * Skipped entries are left out and blank names are kept, so positions match unskipped entries,
	 * not getAllMappings indexes.
	 */
	public ArrayList<String> getTargetFields(){
		ArrayList<String> fields = new ArrayList<String>();
		for (FieldMap aMap : map){
			if (!aMap.getSkip()){
				fields.add(aMap.getTargetField());
			}
		}
		return fields;
	}
	@XmlElement
	public ArrayList<String> getSourceFields(){
		ArrayList<String> fields = new ArrayList<String>();
		for (FieldMap aMap : map){
			if (!aMap.getSkip()){
				fields.add(aMap.getSourceField());
			}
		}
		return fields;
	}
/**
 * returns the index of the fieldName passed
 * @param fieldName
 * @return
 */
public int getSourceFieldIndex(String fieldName){
	// The position counts every entry, skipped ones included. The result is -1 when nothing
	// matches.
	int index = 0;
	Iterator<FieldMap> iter =  map.iterator();
	FieldMap myField = null;
	while (iter.hasNext()){
		myField = iter.next();
		if (myField.getSourceField().equals(fieldName)){
			return index;
		}
		index++;
	}
	return -1;
}
/**
 * returns the fieldMap that contains the either target or source name
 * @param fieldName to look for
 * @param isSource if true then we look for a fieldMap that has sourceField = input
 * @return the target that has that as the matching source or vice versa
 */
public FieldMap getFieldMapByFieldName(String fieldName, boolean isSource){
	// The first match wins when names repeat. The result is null when nothing matches.
	Iterator<FieldMap> iter =  map.iterator();
	FieldMap myField = null;
	while (iter.hasNext()){
		myField = iter.next();
		if (isSource){
			if (myField.getSourceField().equals(fieldName)){
				return myField;//found the field
			}
		}
		else{// looking for a target 
			if (myField.getTargetField().equals(fieldName)){
				return myField;//found the field
			}
		}//isSource
	}//iter.hasNext()
	return null;
}
/**
 * returns the targetField mapped to the given sourceField
 * @param sourceField
 * @return the matching targetField, or an empty string if there is none
 */
public String getTargetFieldFromSource(String sourceField){
	
	// Returns "" both when no pairing exists and when the matching target is blank.
	FieldMap match = this.getFieldMapByFieldName(sourceField, true);
	if (match!=null){
		return match.getTargetField();
	}
	return "";
}

	public void removeLastFieldMap(){
		if (!isMapEmpty()){
			// Does nothing on an empty list.
			map.remove(this.getSize()-1);
		}
	}
	
// ----------------------------- internal utilities ------------------------------------------------- //	
	
	private boolean isBlankOrNull(String val) {
		// Whitespace-only values count as empty, the same as null.
		return (val==null || val.trim().length()<1);
	}


//-------------------------------------------------------------------------------------------------------- //
	@Override
	public String toString() {
		return "FieldMappings [map=" + map + "]";
	}
//-------------------------------------------------------------------------------------------------------- //	

}
