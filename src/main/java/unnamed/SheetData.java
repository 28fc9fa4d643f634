/*
 * Pairs a vector of rows with an array of header names, both stored and returned as given, without
 * copying.
 */
package unnamed;

import java.util.Vector;

public class SheetData{

    private Vector rows = null;    
    private String[] headers = null;    
    
    public SheetData(Vector rows, String[] headers) {
        
        this.rows = rows;
        this.headers = headers;
    }
    
    public Vector getRows() {
        
        return this.rows; 
    }    
    
    public String[] getHeaders() {
        
        return this.headers;
    }
}
