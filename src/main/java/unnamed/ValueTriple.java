/*
 * Holds a count, a label and any object in public mutable fields; toString joins them with spaces.
 */
package unnamed;

public class ValueTriple {
    public Integer count;
    public String label;
    public Object data;

    public ValueTriple(Integer count, String string, Object object) {
        super();
        this.count = count;
        this.label = string;
        this.data = object;
    }

    @Override
    public String toString() {
        return this.count + " " + this.label + " " + this.data;
    }
}
