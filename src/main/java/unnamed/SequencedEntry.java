/*
 * Holds an immutable name, a value and a sequence number. replaceLibraries stores the value as a
 * group's library and the sequence as its LDSEQ, and does not use the name.
 */
package unnamed;

public class SequencedEntry {
    private String name = null;
    private String value = null;
    private int sequence = 0;
    
    public SequencedEntry( String name, String value, int sequence ) {
        this.name = name;
        this.value = value;
        this.sequence = sequence;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public int getSequence() {
        return this.sequence;
    }
}
