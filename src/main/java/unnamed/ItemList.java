package unnamed;

import java.util.ArrayList;

/**
 * Abstract result that keeps ListItem rows, optional header data, a data record and an error
 * record. Subclasses must assign rows before any add or get, because the field is not initialised
 * here. A DataRecord passed to addEntry or addValue is stored as the error instead of becoming a
 * row, and hasError, isFailed and getMessage then report it.
 */
public abstract class ItemList extends RequestResult {
    
    protected ArrayList rows;

    private MemberInfoSource headerData = null;
    private DataRecord data = null;
    private DataRecord error = null;
    
    public ListItem getRow(int index) {
        return (ListItem) rows.get(index);
    }
    
    public void addRow(ListItem item) {
        rows.add(item);
    }
    
    public ArrayList getRows() {
        return this.rows;
    }
    
    public ListItem getItem(int index) {
        return getRow(index);
    }

    public void addItem(ListItem item) {
        addRow(item);
    }

    public void addEntry(ListItem item) {
        addRow(item);
    }

    /**
     * A status record added in place of the items becomes the error.
     */
    public void addEntry(DataRecord record) {
        setError(record);
    }

    /**
     * Same as addEntry(DataRecord): the record replaces any earlier error.
     */
    public void addValue(DataRecord record) {
        setError(record);
    }

    public MemberInfoSource getHeaderData() {
        return headerData;
    }

    public void setHeaderData(MemberInfoSource headerData) {
        this.headerData = headerData;
    }

    public ArrayList getItems() {
        return this.rows;
    }

    @Override
    public void setData(DataRecord data) {
        this.data = data;
    }

    @Override
    public DataRecord getData() {
        return data;
    }

    @Override
    public boolean hasData() {
        return data != null;
    }

    @Override
    public void setError(Exception error) {
        // A DataRecord is kept as it is and null clears the error. Any other exception is wrapped
        // in a new DataRecord, so getError returns only a DataRecord or null.
        this.error = (error instanceof DataRecord || error == null) ? (DataRecord) error : new DataRecord(error);
    }

    @Override
    public DataRecord getError() {
        return error;
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    @Override
    public boolean isFailed() {
        return hasError();
    }

    public String getMessage() {
        // Null when no error is stored; otherwise the stored record's error message.
        return hasError() ? error.getErrorMessage() : null;
    }

    public String getErrorMessage() {
        return getMessage();
    }

}
