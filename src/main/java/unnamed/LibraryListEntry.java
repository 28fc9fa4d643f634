/*
 * Holds one library list entry: an owner, a library, its sequence and a group. Each constructor
 * fills fields it is not given through the four-argument one. A three-value entry gets group "",
 * and an owner-and-group entry gets library "" and sequence 0. withOwner makes an entry for an
 * owner whose library is "*NONE".
 */
package unnamed;

public class LibraryListEntry {
    private String owner = null;
    private String library = null;
    private String group = null;
    /**
     * Package-private, unlike the other fields, so classes in this package can change it without a
     * setter.
     */
    int sequence = 0;
    
    public LibraryListEntry( String library, int sequence ) {
        // The cast picks the three-argument constructor, so owner is null and group is "".
        this( (String)null, library, sequence );
    }
    
    public LibraryListEntry( String owner, String library, int sequence ) {
        this( owner, library, sequence, "" );
    }
    
    public LibraryListEntry( String owner, String group ) {
        this( owner, "", 0, group );
    }
    
    public LibraryListEntry( String owner, String library, int sequence, String group ) {
        this.owner = owner;
        this.library = library;
        this.sequence = sequence;
        this.group = group;
    }
    
    public String getOwner() {
        return this.owner;
    }
    
    public void setOwner( String owner ) {
        this.owner = owner;
    }

    public void setUserName( String owner ) {
        // Sets the same field as setOwner.
        setOwner( owner );
    }
    
    public String getLibrary() {
        return this.library;
    }
    
    public int getSequence() {
        return this.sequence;
    }
    
    public String getGroup() {
        return this.group;
    }
    
    public static LibraryListEntry withOwner( String owner ) {
        // Sequence 0 and group "" follow from the three-argument constructor.
        return new LibraryListEntry( owner, "*NONE", 0 );
    }
}
