package unnamed;

import com.evtenia.surveyor.sql.DBTable;

/**
 * Arguments for KeyRequestHandle. keyType must not be null, since its code is bound as a call
 * argument. The table must be set before unique keys are read, because they are resolved against
 * it.
 */
public class KeyReference implements CallArguments {
    
    private String library = null;
    private String name = null;
    private KeyConstraintType keyType;
    private DBTable table = null;
    
    public KeyReference(String library, String name, KeyConstraintType keyType) {
        super();
        this.library = library;
        this.name = name;
        this.keyType = keyType;
    }
    /**
     * Returns the library.
     * @return String
     */
    public String getLibrary() {
        return library;
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the keyType.
     * @return KeyConstraintType
     */
    public KeyConstraintType getKeyType() {
        return keyType;
    }

    /**
     * Returns the table.
     * @return DBTable
     */
    public DBTable getTable() {
        return table;
    }

    /**
     * Sets the table.
     * @param table The table to set
     */
    public void setTable(DBTable table) {
        this.table = table;
    }

}
