package unnamed;

import com.evtenia.surveyor.FileObjectReference;

/**
 * A file reference passed to a procedure call.
 */
public class FileReferenceRequest extends FileReferenceItem {

	public FileReferenceRequest(FileObjectReference reference) {
		super(reference);
	}

}
