package unnamed;

/**
 * Common type of what a server request hands back: the loads and the item lists. A failed request
 * carries the status record of the failure as its error, or as its data.
 */
public abstract class RequestResult {

	public abstract void setData(DataRecord data);

	public abstract DataRecord getData();

	public abstract boolean hasData();

	public abstract void setError(Exception error);

	public abstract DataRecord getError();

	public abstract boolean hasError();

	public abstract boolean isFailed();

	public boolean isError() {
		return hasError();
	}

}
