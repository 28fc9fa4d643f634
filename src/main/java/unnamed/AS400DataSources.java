/*
 * Builds and configures AS400JDBCDataSource objects for the IBM Toolbox for Java driver, and
 * separately wraps a DriverPropertyInfo array as a lookup by property name.
 * createDefaultDataSource and createDataSource share one baseline: no prompting, full errors, iso
 * dates, block size 128 and no isolation. createDefaultDataSource leaves the server and user
 * unset, so applySystem must fill them in. createDataSource and createDataSourceFromProperties
 * instead bind to an existing AS400 object, and copyDataSource carries format settings over from
 * another data source.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.JDBCConnectionProperties;

import java.sql.DriverPropertyInfo;
import java.util.HashMap;

public class AS400DataSources {
    
    HashMap propertiesByName = null;
    
    public AS400DataSources(DriverPropertyInfo[] properties) {
        // The map is sized to the array length. A duplicate name keeps only the last entry,
        // because put replaces the earlier one.
        propertiesByName = new HashMap(properties.length);
        for(int i = 0; i < properties.length; i++) {
            propertiesByName.put(properties[i].name, properties[i]);    
        }
        
    }
    
    /**
     * Returns null when no property has that name.
     */
    public DriverPropertyInfo getProperty(String propertyName) {
        return (DriverPropertyInfo)propertiesByName.get(propertyName);
    }

    public DriverPropertyInfo getPropertyInfo(String propertyName) {
        return getProperty(propertyName);
    }

    public static AS400JDBCDataSource createDefaultDataSource() {
        AS400JDBCDataSource dataSource = new AS400JDBCDataSource();
		dataSource.setPrompt(false);
		dataSource.setErrors("full");
		dataSource.setDateFormat("iso");
		dataSource.setBlockSize(Integer.valueOf("128"));
		dataSource.setTransactionIsolation("none");
		// Main.databaseLibrary is read once per call. When it is null, setLibraries is skipped and
		// the library list is left as the data source had it.
		final String databaseLibrary = Main.databaseLibrary;
		if (databaseLibrary != null)
			dataSource.setLibraries(databaseLibrary);
		return dataSource;
	}

    /**
     * Fills in the target system's address and credentials. The IASP becomes the database name
     * only when skipIASP is false and the IASP is not null or blank; otherwise the database name
     * is left unchanged.
     */
    public static void applySystem(final AS400JDBCDataSource dataSource,final VDSystem system,final boolean skipIASP) {
		dataSource.setServerName(system.getIP());
		dataSource.setUser(system.getUserID());
		dataSource.setPassword(system.getPassword());
		if (skipIASP == false && SurveyorUtilities.isNullOrBlank(system.getIASP()) == false)
			dataSource.setDatabaseName(system.getIASP());
	}
	
	public static void applySystemDefaults(final AS400JDBCDataSource dataSource,final VDSystem system) {
		applySystem(dataSource, system, false);
	}
	
	public static AS400JDBCDataSource createDataSource(final AS400 connection,final String database,final char[] additionalAuthenticationFactor){
		AS400JDBCDataSource dataSource = new AS400JDBCDataSource(connection);
		dataSource.setPrompt(false);
		dataSource.setErrors("full");
		dataSource.setDateFormat("iso");
		dataSource.setBlockSize(Integer.valueOf("128"));
		dataSource.setTransactionIsolation("none");
        // Here the library list is always the LIBL code, unlike createDefaultDataSource, which
        // uses Main.databaseLibrary.
        dataSource.setLibraries(LibraryListType.LIBL.getCode() );  
		if (SurveyorUtilities.isBlank(database) == false)
			dataSource.setDatabaseName(database);
		dataSource.setDataTruncation(false);
		// Binary translation is switched on only in debug mode; otherwise the data source keeps
		// its own setting.
		if(Main.debugMode) {
			dataSource.setTranslateBinary(true);  
		}
		// The extra authentication factor is passed on only when it is not all whitespace.
		if (SurveyorUtilities.isAllWhitespace(additionalAuthenticationFactor) == false)
			dataSource.setAdditionalAuthenticationFactor(additionalAuthenticationFactor);
		return dataSource;
	}

    public static AS400JDBCDataSource createEmptyDataSource() {
		// A null source makes copyDataSource return right after its two defaults, so the result
		// has only iso dates and truncation turned off.
		return copyDataSource((AS400JDBCDataSource)null);
	}
	
    public static AS400JDBCDataSource copyDataSource(final AS400JDBCDataSource source) {
    	final AS400JDBCDataSource dataSource = new AS400JDBCDataSource();
    	dataSource.setDateFormat("iso");
    	dataSource.setDataTruncation(false);
    	
    	if (source == null)
    		return dataSource;
    	
    	// Only these format, naming, library and metadata settings are copied. Server, user,
    	// password and database name are not, so they must be supplied separately. The iso date
    	// format set above is replaced by the source's.
    	dataSource.setTranslateBinary(source.isTranslateBinary());
    	dataSource.setDateFormat(source.getDateFormat());
    	dataSource.setDateSeparator(source.getDateSeparator());
    	dataSource.setTimeFormat(source.getTimeFormat());
    	dataSource.setTimeSeparator(source.getTimeSeparator());
    	dataSource.setNaming(source.getNaming());
    	dataSource.setLibraries(source.getLibraries());
    	dataSource.setExtendedMetadata(source.isExtendedMetadata());
    	return dataSource;
    }
    
    public static AS400JDBCDataSource createDataSourceFromProperties(AS400 connection,JDBCConnectionProperties properties){
        AS400JDBCDataSource dataSource = new AS400JDBCDataSource(connection);
        dataSource.setPrompt(false);
        // Errors, block size and isolation are always applied. Each later setting is applied only
        // when its text is non-empty, so an empty value leaves the data source's own setting in
        // place.
        dataSource.setErrors(properties.getErrors());
        dataSource.setBlockSize(Integer.valueOf(properties.getBlockSize()));
        dataSource.setTransactionIsolation(properties.getTransactionIsolation());
        if(!properties.getDateFormat().isEmpty())
               dataSource.setDateFormat(properties.getDateFormat());
        if(!properties.getNaming().isEmpty())
            dataSource.setNaming(properties.getNaming());
        if(!properties.getDatabaseName().isEmpty())
            dataSource.setDatabaseName(properties.getDatabaseName());
        if(!properties.getDateSeparator().isEmpty())
               dataSource.setDateSeparator(properties.getDateSeparator());
        if(!properties.getDecimalSymbol().isEmpty())
            dataSource.setDecimalSeparator(properties.getDecimalSymbol());
        if(!properties.getLibraries().isEmpty())
            dataSource.setLibraries(properties.getLibraries() );  
        if(!properties.getTimeFormat().isEmpty())
            dataSource.setTimeFormat(properties.getTimeFormat());
        if(!properties.getTimeSeparator().isEmpty())
            dataSource.setTimeSeparator(properties.getTimeSeparator());
        if(!properties.getTranslateBinary().isEmpty())
            dataSource.setTranslateBinary(Boolean.valueOf(properties.getTranslateBinary()));  
        return dataSource;
        
    }

}
