/*
 * Holds the set of object search filters in memory and persists it as a gzip-compressed serialized
 * file. Loading tries the named file, then the default file in the preferences folder, then
 * rebuilds a default set; each of these paths merges in the standard filters and rewrites the
 * file. Lookups pick filters by name, by system and library, or by the database-node flag, and
 * getFilters returns clones with the library filled in where a filter covers all libraries.
 * Registered listeners are told through fireFilterChanged whenever save runs.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectFilter;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.event.EventListenerList;

/**
 * Keeps the filter set in a TreeSet, stored as a gzip-compressed serialized object. addFilter and
 * save notify listeners and then save.
 */
public class ObjectFilterManager {
	/**
	 * Raw TreeSet, so add, contains and remove rely on the filters' natural ordering rather than
	 * on equals.
	 */
	private TreeSet filters = null;
	protected EventListenerList listeners=null;
	/**
	 * Empty means the default path; see getFileName.
	 */
	private String fileName = "";
	
	public ObjectFilterManager(String fileName) {
        listeners = new EventListenerList();
    	loadFilterFile(fileName);
    }
    
    public void loadFilterFile(String name) {
    	try {
    		// Standard filters are merged only after a successful read; a failed read falls
    		// through to the default file.
    		readFilterFile(name);	
    		addStandardFilters(false);
    	}
    	catch(Exception e) {
    		System.err.println("Filter File: " + name + " is invalid.");
    		System.err.println(e.getMessage());
    		
    		try {
    			System.err.println("Using default Filter File: " + getDefaultFilePath());
    			readFilterFile(getDefaultFilePath());
    			addStandardFilters(false);
    		}
    		catch(Exception f) {
    			System.err.println("Error using default Filter File. New Filter File Created");
    			f.printStackTrace();
    			// When both files fail, the set is rebuilt from scratch and written to
    			// getFileName(), which is the default path unless a file name was set earlier.
    			resetToDefaults();
    		}
    	}
    }
    
    public void setFileName(String file) {
    	fileName = file;
    }
    
    public String getFileName() {
    	if(fileName == null || fileName.length() == 0) {
    		return getDefaultFilePath();
    	}
    	else {
    		return fileName;
    	}
    }
	
	public Iterator getFilterIterator() {
		return filters.iterator();
	}
	
	/**
	 * Linear search by exact name; returns the first match in set order, or null when none
	 * matches.
	 */
	public ObjectSearchFilter getFilter(String filterName) {
    	Iterator iter=getFilterIterator();
    	    	
    	while(iter.hasNext()) {
    		ObjectSearchFilter filter=(ObjectSearchFilter)iter.next();
    		
    		if(filter.getFilterName().equals(filterName)) {
    			return filter;
    		}
    	}
    	
    	return null;
	}
	
	public boolean containsFilter(ObjectSearchFilter filter) {
		// Any exception from the set's comparison is printed and answered as false.
		try {		
			return filters.contains(filter);
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void addFilter(ObjectSearchFilter filter) {
		try {
			// add leaves the set unchanged when an equal filter by ordering is already present,
			// yet save still notifies and writes.
			filters.add(filter);
			save();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeFilter(ObjectSearchFilter filter) {
		try {
			// Removal neither notifies listeners nor writes the file.
			filters.remove(filter);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void save() {
		try {
			// Listeners run before the write, so they see the in-memory set before it reaches
			// disk.
			this.fireFilterChanged(new FilterChangeEvent(this));
			saveFilters();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    public void resetToDefaults() {
    	
    	// Replaces the whole set, dropping every existing filter.
    	filters=new TreeSet();
    	String library="";
    	
    	// Add Default Filters
		String sysName = "";
		String filterName = "All Objects";
		// Every default uses an empty library and an empty system name, covers all libraries and
		// all systems, and has the file flag false.
		ObjectReferenceSearch search = new ObjectReferenceSearch("*ALL", library, "*ALL", "*ALL");
				
		search.setDetail("L");
		search.setSystem(sysName);

		//default filters
		insertFilter(new ObjectSearchFilter(filterName,true,true,false,search));
	
		//define the remaining default filters
		filterName = "Programs";
		search = new ObjectReferenceSearch("*ALL", library, "*PGM", "*ALL");
		search.setDetail("H");
		search.setSystem(sysName);
		insertFilter(new ObjectSearchFilter(filterName,true,true,false,search));
		
		//define the remaining default filters
		filterName = "Commands";
		search = new ObjectReferenceSearch("*ALL", library, "*CMD", "*ALL");
		search.setDetail("H");
		search.setSystem(sysName);
		insertFilter(new ObjectSearchFilter(filterName,true,true,false,search));
	
		//define the remaining default filters
		filterName = "Files";
		search = new ObjectReferenceSearch("*ALL", library, "*FILE", "*ALL");
		search.setDetail("L");
		search.setSystem(sysName);
		insertFilter(new ObjectSearchFilter(filterName,true,true,false,search));

		//define the remaining default filters
		filterName = "Data Areas";
		search = new ObjectReferenceSearch("*ALL", library, "*DTAARA", "*ALL");
		search.setDetail("H");
		search.setSystem(sysName);
		insertFilter(new ObjectSearchFilter(filterName,true,true,false,search));

		// Passing true inserts the standard filters without checking for existing ones and then
		// writes the file.
		addStandardFilters(true);
    }
    
    /**
     * With reset false, each standard filter is added only when absent, so filters already read
     * from a file keep their edits.
     */
    private void addStandardFilters(boolean reset) {
    	String library="";
    	String systemName="";
    	String filterName="";
    	ObjectSearchFilter filter=null;
    	ObjectReferenceSearch search=null;

    	//define the remaining default filters
    	filterName= "Source Files";
    	search = new ObjectReferenceSearch("*ALL", library, "*FILE", "PF-SRC");
    	search.setDetail("L");
    	search.setSystem(systemName);
    	filter=new ObjectSearchFilter(filterName,true,true,false,search);

    	if(reset==false) {
	    	if(containsFilter(filter)==false){
	    		insertFilter(filter);
	    	}
	    	else {
	    		// For an existing Source Files filter whose library equals Main.surveyorLibrary,
	    		// the library is cleared to empty.
	    		if(Main.surveyorLibrary.equals(getFilter(filter.getFilterName()).getObjectReferenceSearch().getLibrary())==true) {
	    			getFilter(filter.getFilterName()).getObjectReferenceSearch().setLibrary("");
	    		}
	    	}
    	}
    	else{
    		insertFilter(filter);	
    	}
	
    	//define the remaining default filters
    	filterName= "Save Files";
    	search = new ObjectReferenceSearch("*ALL", library, "*FILE", "SAVF");
    	search.setDetail("L");
    	search.setSystem(systemName);
    	filter=new ObjectSearchFilter(filterName,true,true,false,search);
    	addFilterIfAbsent(reset, filter);

    	//define the remaining default filters
    	filterName= "Output Queues";
    	search = new ObjectReferenceSearch("*ALL", library, "*OUTQ", "*ALL");
    	search.setDetail("L");
    	search.setSystem(systemName);
    	filter=new ObjectSearchFilter(filterName,true,true,false,search);
    	addFilterIfAbsent(reset, filter);     	

    	
    	//define the remaining default filters
    	filterName= "Service Programs";
    	search = new ObjectReferenceSearch("*ALL", library, "*SRVPGM", "*ALL");
    	search.setDetail("L");
    	search.setSystem(systemName);
    	filter=new ObjectSearchFilter(filterName,true,true,false,search);
    	addFilterIfAbsent(reset, filter); 

    	// Writes the set even when nothing was added.
    	saveFilters();
    }

	private void addFilterIfAbsent(boolean reset, ObjectSearchFilter filter) {
		if(reset==false){
			if(containsFilter(filter)==false){
				insertFilter(filter);
			}
		}
		else{
			insertFilter(filter);	
		}
	}
	
	/**
	 * Adds without saving or notifying, unlike addFilter.
	 */
	private void insertFilter(ObjectSearchFilter filter) {
		filters.add(filter);
	}
	
	public static String getDefaultFilePath() {
		// Example: a prefsDir of "prefs" with separator "/" gives "prefs/objectfilters".
		return Main.prefsDir + Main.fileSeparator + "objectfilters";
	}
	
    public void readFilterFile(String file) throws IOException,ClassNotFoundException,InvalidFilterFileException {
    	ObjectInputStream in = null;
		try {
			File sourcefile = new File(file);
			in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(sourcefile)));
			Object filtersPayload = in.readObject();
									
			// Any payload other than a TreeSet is rejected with InvalidFilterFileException.
			if (filtersPayload instanceof TreeSet) {
				TreeSet tmpFilters = (TreeSet)filtersPayload;
				
				// Only the first element is checked; an empty set makes first() throw
				// NoSuchElementException, which loadFilterFile treats as a failed read. A set of
				// ObjectFilter is converted element by element through SurveyorMigrationUtils.
				if(tmpFilters.first() instanceof ObjectFilter) {
					System.err.println("Converting ObjectFilters");
					
					filters=new TreeSet();
					Iterator iter=tmpFilters.iterator();
					
					while(iter.hasNext()) {
						ObjectFilter old=(ObjectFilter)iter.next();
						ObjectSearchFilter newFilter=SurveyorMigrationUtils.toSearchFilter(old);
						filters.add(newFilter);
					}
			    	
					// The name is set before saveFilters so the converted set is written back to
					// the file it came from.
					setFileName(file);
					saveFilters();
				}
				else {
					filters=tmpFilters;
				}
				
				setFileName(file);
			} else {
				throw new InvalidFilterFileException("Read File: Not a valid Filter File");
			}
		}
		catch(Exception e) {
			throw e;
		}		
		finally {
            // If the stream was never opened, in is null and the resulting exception is dropped
            // here.
            try {
            	in.close();
            }
            catch(Exception e) {}
        }
    }
    
    public void saveFilters() {
    	try {
    		// Overwrites the file on each call; failures are printed and otherwise ignored.
    		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(getFileName())));
			out.writeObject(filters);
			out.close();
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Keeps filters whose system matches or covers all systems and whose library matches or covers
     * all libraries, adding a clone of each; an all-libraries clone gets the requested library.
     * Example: an all-libraries filter for system S, asked for library L on system S, yields a
     * clone searching L.
     */
    public ArrayList getFilters(String library,String system) {
    	ArrayList results=new ArrayList();
    	
    	Iterator iter=getFilterIterator();
    	
    	while(iter.hasNext()) {
    		ObjectSearchFilter filter=(ObjectSearchFilter)iter.next();
    		
    		// Filters covering both all systems and all libraries are kept whatever the system
    		// argument is.
    		if(filter.isAllSystems()==true && filter.isAllLibraries()==true) {
    			if(filter.isAllLibraries()==true) {
    				ObjectSearchFilter clone=(ObjectSearchFilter)filter.clone();
    				clone.getObjectReferenceSearch().setLibrary(library);
    				results.add(clone);
    			}
    		}
    		
    		else if(filter.isAllSystems()==true ||
    				filter.getObjectReferenceSearch().getSystem().equals(system)) {
    			
    			if(filter.isAllLibraries()==true ||
    				filter.getObjectReferenceSearch().getLibrary().equals(library)) {
	    			ObjectSearchFilter clone=(ObjectSearchFilter)filter.clone();
	    			
	    			if(filter.isAllLibraries()==true) {
	    				clone.getObjectReferenceSearch().setLibrary(library);
	    			}				
					
					results.add(clone);
    			}
    		}
    	}
    	
    	return results;
    }
    
    public ArrayList getFiltersByDatabase(String system) {
    	ArrayList results=new ArrayList();
    	
    	Iterator iter=getFilterIterator();
    	
    	while(iter.hasNext()) {
    		ObjectSearchFilter filter=(ObjectSearchFilter)iter.next();
    		
    		// Returns the stored filters themselves, not clones, for those marked to show in the
    		// database node under this system or under all systems.
    		if(filter.isShowInDatabaseNode()==true) {
    			if(filter.isAllSystems()==true) {
    				results.add(filter);
    			}
    			else {
    				if(filter.getObjectReferenceSearch().getSystem().equals(system)) {
    					results.add(filter);
    				}
    			}
    		}
    	}
    	
    	return results;
    }
    
	public void addFilterChangeListener(FilterChangeListener listener) {
        listeners.add(FilterChangeListener.class, listener);
    }

    public void removeFilterChangeListener(FilterChangeListener listener) {
        listeners.remove(FilterChangeListener.class, listener);
    }    
   
    public void fireFilterChanged(FilterChangeEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        // Walks the EventListenerList pairs from the end, class at the even index and listener
        // after it, so the most recently added listener is called first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==FilterChangeListener.class) {
                ((FilterChangeListener)listeners[i+1]).filtersChanged(e);
            }
        }
    }	
}
