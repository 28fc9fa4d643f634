/*
 * Swing file chooser filter that accepts directories and files whose last-dot extension,
 * lowercased, is one of its registered extensions. The extensions are kept twice: lowercased as
 * map keys for accept, and as the original array for the primary-extension, pattern and dotted
 * helpers. The display text is built lazily by getDescription and cached until an extension or the
 * description changes.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

    /**
     * Keys are lowercased extensions; the value is the filter itself, so only whether a key is
     * present matters.
     */
    private Hashtable extensionMap = null;
    private String description = null;
    /**
     * Cached result of getDescription; null forces a rebuild on the next call.
     */
    private String fullDescription = null;
    private boolean showExtensions = true;
    /**
     * The array as passed in, neither copied nor lowercased; index 0 is the primary extension.
     */
    private String[] extensions = null;

    public ExtensionFileFilter() {
        this(new String[0], (String) null);
    }

    public ExtensionFileFilter(String extension, String description) {
        this(new String[]{extension}, description);
    }

    public ExtensionFileFilter(String[] extensions, String description) {
        extensionMap = new Hashtable(extensions.length);
        this.extensions = extensions;// store this so we can access the primary
        // ie. first extension
        for (int i = 0; i < extensions.length; i++) {
            addExtension(extensions[i]);
        }

        setDescription(description);
    }

    @Override
    public boolean accept(File f) {
        if (f != null) {
            if (f.isDirectory()) {
                return true;
            }

            // getExtension already lowercases, so this lookup matches the lowercased keys stored
            // by addExtension.
            if ((getExtension(f) != null) && (extensionMap.get(getExtension(f)) != null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return the extension portion of the file's name .
     */
    public String getExtension(File f) {
        if (f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            // i > 0 rejects names that start with their only dot, such as ".profile", and the
            // upper bound rejects a trailing dot; "Data.CSV" yields "csv".
            if ((i > 0) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1).toLowerCase();
            }
        }

        return null;
    }

    public void addExtension(String extension) {
        if (extensionMap == null) {
            extensionMap = new Hashtable(5);
        }
        extensionMap.put(extension.toLowerCase(), this);

        // Drops the cached text so getDescription lists the new extension.
        fullDescription = null;
    }

    @Override
    public String getDescription() {
        if (fullDescription == null) {
            if ((description == null) || isShowExtensions()) {
                // With description "Text" and keys txt and csv this builds "Text (.txt, .csv)";
                // the order follows Hashtable enumeration, not the order in which extensions were
                // added.
                fullDescription = (description == null) ? "(" : description + " (";

                Enumeration extensions = extensionMap.keys();

                if (extensions.hasMoreElements()) {
                    fullDescription = fullDescription + "." + (String) extensions.nextElement();

                    while (extensions.hasMoreElements()) {
                        fullDescription = fullDescription + ", " + (String) extensions.nextElement();
                    }
                }

                fullDescription = fullDescription + ")";
            } else {
                fullDescription = description;
            }
        }

        return fullDescription;
    }

    public void setDescription(String description) {
        this.description = description;
        fullDescription = null;
    }

    public boolean isShowExtensions() {
        return showExtensions;
    }

    public String getPrimaryExtension() {
        // With the no-argument constructor the array is empty, so this throws
        // ArrayIndexOutOfBoundsException.
        return extensions[0].toLowerCase();
    }

    public String[] getExtensions() {
        return extensions;
    }

    /**
     * The name pattern of the primary extension, such as "*.csv".
     */
    public String getFilterPattern() {
        return "*." + getPrimaryExtension();
    }

    public String[] getDottedExtensions() {
        String[] dottedExtensions = new String[getExtensions().length];
        for (int i = 0; i < getExtensions().length; i++) {
            // Uses the original case of each extension, unlike the lowercased map keys.
            dottedExtensions[i] = "." + extensions[i];
        }
        return dottedExtensions;
    }

    public boolean matchesExtension(String fileName) {
        String lower = fileName.toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            // Compares the raw extension as a case-insensitive suffix with no dot, unlike accept,
            // which splits the name on its last dot.
            if (lower.endsWith(extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
