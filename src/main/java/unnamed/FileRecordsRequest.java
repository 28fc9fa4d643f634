package unnamed;

import com.evtenia.surveyor.FileObjectReference;

/**
 * Request for the field records (columns) of a file: the field list query's request under the
 * name its callers use. insertErrorFields is the query's recursive flag.
 */
public class FileRecordsRequest extends ObjectQueryParams {
	public FileRecordsRequest(FileObjectReference reference, NamingTerminology type, boolean insertErrorFields, String name) {
		super(reference, type, insertErrorFields, name);
	}
}
