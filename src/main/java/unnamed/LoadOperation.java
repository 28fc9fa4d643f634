/*
 * Records the outcome of a load: data, an error, a result source and a cancel flag. The load
 * counts as finished once data is marked present or an error is set, and neither mark is ever
 * cleared.
 */
package unnamed;

public abstract class LoadOperation extends RequestResult {

    private MemberInfoSource result = null;
    private DataRecord data = null;
    private boolean dataSet = false;
    private boolean failed = false;
    private boolean cancelled = false;
    private DataRecord error = null;

    public LoadOperation() {

    }

    /**
     * A null argument clears the stored data but leaves hasData as it was. setDataAndComplete, by
     * contrast, marks data present even for null.
     */
    public void setData(DataRecord data) {
        this.data = data;
        if (data != null) {
            dataSet = true;
        }
    }

    public DataRecord getData() {
        return data;
    }

    public boolean hasData() {
        return dataSet;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isFinished() {
        return dataSet || failed;
    }

    public void setError(Exception error) {
        failed = true;
        // An argument that is already a DataRecord, or null, is stored as is. Any other exception
        // is wrapped in a new DataRecord.
        this.error = (error instanceof DataRecord || error == null) ? (DataRecord) error : new DataRecord(error);
    }

    public DataRecord getError() {
        return error;
    }

    public boolean hasError() {
        return failed;
    }

    public MemberInfoSource getResult() {
        return result;
    }

    public void setResult(MemberInfoSource result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setDataAndComplete(DataRecord data) {
        this.data = data;
        // Marks the operation as having data, so hasData() and isFinished() report true.
        dataSet = true;
    }
}
