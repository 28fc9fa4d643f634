/*
 * Holds a request for objects in one library: system, library, object type, object name, naming
 * terminology and an extended flag. All six are set only in the constructor. Both factories fix
 * the system to *ALL and the type to *FILE, and createForFile also fixes the name to DDMF and the
 * terminology.
 */
package unnamed;

public class LibraryObjectSpec extends NamedItem {

    private String system = null,  library = null,  objectType = null,  objectName = null;
    private NamingTerminology terminology;
    private boolean extended;

    public LibraryObjectSpec(String system, String library,
            String objectType, String objectName,
            NamingTerminology terminology, boolean extended) {
        this.system = system;
        this.library = library;
        this.objectType = objectType;
        this.objectName = objectName;
        this.terminology = terminology;
        this.extended = extended;
    }

    public String getSystem() {
        return system;
    }

    /**
     * Returns this class's own system field, not the inherited one, so NamedItem.setSystem does
     * not change the display name.
     */
    public String getDisplayName() {
        return system;
    }

    public String getLibrary() {
        return library;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public NamingTerminology getTerminology() {
        return terminology;
    }

    public boolean isExtended() {
        return extended;
    }

    public static LibraryObjectSpec create(String library, String file,
            NamingTerminology terminology, boolean extended) {

        // The file argument becomes the object name.
        return new LibraryObjectSpec("*ALL", library, "*FILE", file, terminology, extended);
    }

    public static LibraryObjectSpec createForFile(String library, boolean extended) {
        return new LibraryObjectSpec("*ALL", library, "*FILE", "DDMF", NamingTerminology.ISERIES_TERMINOLOGY,
                extended);
    }
}
