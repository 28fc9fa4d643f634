/*
 * Holds the saved SQL search filters in one sorted set, read at construction from a
 * gzip-compressed serialized file and rewritten whole whenever it is saved. Loading tries the
 * given file, then the default file in the preferences directory, and finally builds a default
 * set, which it saves at once. Callers find filters by name, get adjusted clones for a library and
 * system, or get the stored filters for a system's database node. save fires the
 * SqlFilterChangeListener objects and then writes the file; addFilter goes through save, but
 * removeFilter and restoreDefaults do not.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;
import com.evtenia.surveyor.search.sql.SearchType;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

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
 * This keeps the saved SQL search filters in a TreeSet, stores them as a gzip-compressed
 * serialized object, and tells SqlFilterChangeListener listeners when they change.
 */
public class SearchFilterRegistry {

    /**
     * Raw sorted set of SQLSearchFilter objects, null until load assigns it, which every path
     * through load that completes does. Membership follows the set's ordering, so two filters that
     * compare equal count as one.
     */
    private TreeSet filters = null;
    /**
     * Holds the listener class and instance pairs that fireFilterChanged walks; the constructor
     * creates it before load runs.
     */
    protected EventListenerList listeners = null;
    /**
     * Path of the last file read successfully. While it stays empty, getFilterFile falls back to
     * defaultFilterFile, so defaults built after two failed reads in the constructor are written
     * to the default path.
     */
    private String filterFile = "";

    public SearchFilterRegistry(String file) {
        listeners = new EventListenerList();
        load(file);
    }

    /**
     * Falls back in three steps: the given file, then the default file, then restoreDefaults. For
     * example, if the constructor gets an unreadable file and no default file exists, both reads
     * throw, and restoreDefaults builds the set and writes it to the default path, because
     * filterFile was never set.
     */
    public void load(String file) {
        try {
             readFilters(file);
        }
        catch(Exception exc) {
            System.err.println("Filter File: " + file + " is invalid.");
            System.err.println(exc.getMessage());
            try {
                System.err.println("Using default Filter File: " + defaultFilterFile());
                readFilters(defaultFilterFile());
            } catch (Exception defaultError) {
                System.err.println("Error using default Filter File. New Filter File Created");
                defaultError.printStackTrace();
                restoreDefaults();
            }
        }
    }

    /**
     * Replaces filters and filterFile only when the file holds a TreeSet; any other object raises
     * CommandException and leaves both fields as they were. The elements are not checked here, so
     * one of a wrong type shows up later as a ClassCastException where callers cast to
     * SQLSearchFilter.
     */
    public void readFilters(String file) throws IOException, ClassNotFoundException, CommandException {
        ObjectInputStream o = null;
        try {
            File f = new File(file);
            o = new ObjectInputStream(new GZIPInputStream(new FileInputStream(f)));
            Object temp = o.readObject();
            if (temp instanceof TreeSet) {
                filters = (TreeSet)temp;
                setFilterFile(file);
            }
            else {
                throw new CommandException("Read File: Not a valid Filter File");
            }
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            // If opening the file failed, o is still null; the exception from close is swallowed
            // here, so the original error keeps propagating to the caller.
            try {
                o.close();
            }
            catch (Exception ignored) {
            }
        }
    }

    public void setFilterFile(String file) {
        filterFile = file;
    }

    public static String defaultFilterFile() {
        return Main.prefsDir + Main.fileSeparator + "sqlsearchfilters";
    }

    /**
     * Iterates the live set in its sort order. Changing the set during the walk, for example
     * through addFilter, makes the iterator throw ConcurrentModificationException on a later step.
     */
    public Iterator getFilters() {
        return filters.iterator();
    }

    private void addDefaultFilter(SQLSearchFilter f) {
        filters.add(f);
    }

    /**
     * Replaces the set with thirteen built-in filters, all with library *ALL and an empty system:
     * eight over DB files and one each for indexes, procedures, functions, constraints and
     * triggers. The result is written through saveFilters, which skips the listeners. A new
     * reference object is built for every filter because the setters that follow would otherwise
     * also change filters already added.
     */
    public void restoreDefaults() {
        filters = new TreeSet();
        String system = "";
        SQLSearchReferenceDBFiles ref = new SQLSearchReferenceDBFiles("*ALL", system);
        addDefaultFilter(
             new SQLSearchFilter(SearchType.DBFILES.getName(),true, true, false, ref)
        );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setTableType(SQLSearchPanelTableType.TABLE_LOW_DETAIL);
        addDefaultFilter(
             new SQLSearchFilter("Tables",true, true, false, ref)
        );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setCustomTables(true);
        ref.setTableType(SQLSearchPanelTableType.CUSTOM);
        addDefaultFilter(
             new SQLSearchFilter("SQL Tables",true, true, false, ref)
        );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setCustomPhysicals(true);
        ref.setTableType(SQLSearchPanelTableType.CUSTOM);
        addDefaultFilter(
             new SQLSearchFilter("Physicals",true, true, false, ref)
        );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setCustomSource(true);
        ref.setTableType(SQLSearchPanelTableType.CUSTOM);
        addDefaultFilter(
             new SQLSearchFilter("Source Files",true, true, false, ref)
        );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setTableType(SQLSearchPanelTableType.VIEWS);
        addDefaultFilter(
             new SQLSearchFilter("Views",true, true, false, ref)
        );

        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setCustomViews(true);
        ref.setTableType(SQLSearchPanelTableType.CUSTOM);
        addDefaultFilter(
             new SQLSearchFilter("SQL Views",true, true, false, ref)
           );
        ref = new SQLSearchReferenceDBFiles("*ALL", system);
        ref.setCustomLogicals(true);
        ref.setTableType(SQLSearchPanelTableType.CUSTOM);
        addDefaultFilter(
             new SQLSearchFilter("Logicals",true, true, false, ref)
           );
        SQLSearchReferenceIndexes indexesRef = new SQLSearchReferenceIndexes("*ALL", system);
        indexesRef.setTableType(SQLSearchPanelTableType.INDEX_LOW_DETAIL);
        addDefaultFilter(
           new SQLSearchFilter(SearchType.INDEXES.getName(),true, true, false, indexesRef)
        );

        SQLSearchReferenceProcedures proceduresRef = new SQLSearchReferenceProcedures("*ALL", system);
        proceduresRef.setTableType(SQLSearchPanelTableType.PROCEDURES_LOW_DETAIL);
        addDefaultFilter(
           new SQLSearchFilter(SearchType.PROCEDURES.getName(),true, true, false, proceduresRef)
        );

        SQLSearchReferenceFunctions functionsRef = new SQLSearchReferenceFunctions("*ALL", system);
        functionsRef.setTableType(SQLSearchPanelTableType.FUNCTIONS_LOW_DETAIL);
        addDefaultFilter(
           new SQLSearchFilter(SearchType.FUNCTIONS.getName(),true, true, false, functionsRef)
        );
        SQLSearchReferenceConstraints constraintsRef = new SQLSearchReferenceConstraints("*ALL", system);
        constraintsRef.setTableType(SQLSearchPanelTableType.CONSTRAINT);
        addDefaultFilter(
           new SQLSearchFilter(SearchType.CONSTRAINTS.getName(),true, true, false, constraintsRef)
        );

        SQLSearchReferenceTriggers triggersRef = new SQLSearchReferenceTriggers("*ALL", system);
        triggersRef.setTableType(SQLSearchPanelTableType.TRIGGERS);
        addDefaultFilter(
           new SQLSearchFilter(SearchType.TRIGGERS.getName(),true, true, false, triggersRef)
        );

        saveFilters();
    }

    public boolean containsFilter(SQLSearchFilter filter) {
        try {
            // The lookup uses the set's ordering, not equals. An exception from the comparison,
            // such as an element that cannot be compared, is printed and reported as false.
            return filters.contains(filter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void addFilter(SQLSearchFilter filter) {
        try {
            // If an equal filter is already present, the set keeps the old one, yet listeners are
            // still notified and the file is rewritten.
            filters.add(filter);
            save();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addFilter, this neither notifies listeners nor saves. Call save to persist
     * the removal.
     */
    public void removeFilter(SQLSearchFilter filter) {
        try {
            // An exception from the comparison is printed and the set is left unchanged.
            filters.remove(filter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans linearly in sort order and returns the first filter whose name equals the argument
     * exactly, or null if none does.
     */
    public SQLSearchFilter getFilter(String name) {
        Iterator i = getFilters();
        while (i.hasNext()) {
            SQLSearchFilter f = (SQLSearchFilter)i.next();
            if (f.getFilterName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns clones, and the reference of each all-libraries clone is given the requested
     * library. For example, a filter for system S1 with library LIB1 is returned as is for (LIB1,
     * S1) and skipped for (LIB2, S1), while an all-systems, all-libraries filter comes back on
     * every call with its library set to the one asked for.
     */
    public ArrayList getSqlFilters(String library, String system) {
        ArrayList results = new ArrayList();
        SQLSearchFilter f = null, sf = null;
        Iterator i = getFilters();
        while (i.hasNext()) {
            f = (SQLSearchFilter)i.next();
            if (f.isAllSystems() && f.isAllLibraries()) {
                if (f.isAllLibraries()) {
                    sf = (SQLSearchFilter)f.clone();
                    sf.getSqlSearchReference().setLibrary(library);
                    results.add(sf);
                }
            }
            else if (f.isAllSystems() || f.getSystem().equals(system)) {
                if (f.isAllLibraries() || f.getSqlSearchReference().getLibrary().equals(library)) {
                    sf = (SQLSearchFilter)f.clone();
                    if (f.isAllLibraries()) {
                        sf.getSqlSearchReference().setLibrary(library);
                    }
                    results.add(sf);
                }
            }
        }
        return results;
    }

    /**
     * Unlike getSqlFilters, this returns the stored filter objects themselves, and only those
     * marked for the database node whose system is all-systems or equal to the argument.
     */
    public ArrayList getSqlFiltersByDatabase(String system) {
        ArrayList results = new ArrayList();
        Iterator i = getFilters();
        while (i.hasNext()) {
            SQLSearchFilter f = (SQLSearchFilter)i.next();
            if (f.isShowInDatabaseNode()) {
                if (f.isAllSystems()) {
                    results.add(f);
                }
                else if (f.getSystem().equals(system)) {
                    results.add(f);
                }
            }
        }
        return results;
    }

    public String getFilterFile() {
        // A null or empty path means the default file.
        return (filterFile == null || filterFile.length() == 0) ? defaultFilterFile() : filterFile;
    }

    public void save() {
        try {
            // Listeners run first and the file is written after them; an exception from either is
            // printed, not rethrown.
            fireFilterChanged(new SqlFilterChangeEvent(this));
            saveFilters();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFilters() {
        try {
            // The whole set is written as a single object, so every element must be Serializable
            // or writeObject throws. Closing the object stream also closes the gzip stream, which
            // finishes the compressed data.
            ObjectOutputStream o = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(getFilterFile())));
            o.writeObject(filters);
            o.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFilterListener(SqlFilterChangeListener tcl) {
        // Listeners are stored under the SqlFilterChangeListener class key, which
        // fireFilterChanged matches on.
        listeners.add(SqlFilterChangeListener.class, tcl);
    }

    public void removeFilterListener(SqlFilterChangeListener tcl) {
        listeners.remove(SqlFilterChangeListener.class, tcl);
    }

    public void fireFilterChanged(SqlFilterChangeEvent le) {
        // The list is a flat array of class and listener pairs, walked from the end so the most
        // recently added listener is called first. With A added and then B, the array is [class,
        // A, class, B]: i starts at 2 for B, then 0 for A.
        Object[] listenerList = listeners.getListenerList();
        for (int i = listenerList.length-2; i>=0; i-=2) {
            if (listenerList[i] == SqlFilterChangeListener.class) {
                ((SqlFilterChangeListener)listenerList[i+1]).onFiltersChanged(le);
            }
        }
    }
}
