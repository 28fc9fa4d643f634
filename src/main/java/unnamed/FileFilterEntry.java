/*
 * Pairs a file-type label with its patterns for the dialog's type combo, which shows it through
 * toString. Null patterns mean all files, so getFirstPattern needs a non-null array.
 */
package unnamed;

class FileFilterEntry {

    String description;
    String patterns[];
    final IfsFileChooserDialog owner;

    FileFilterEntry(IfsFileChooserDialog owner, String description, String[] patterns) {
        this.owner = owner;
        this.description = description;
        this.patterns = patterns;
    }

    public String getDescription() {
        return description;
    }

    public String[] getPatterns() {
        return patterns;
    }

    public String getFirstPattern() {
        return getPatterns()[0];
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
