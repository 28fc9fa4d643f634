package unnamed;

import com.ibm.as400.access.IFSFile;

/**
 * The IFS object whose authorities and attributes a VDRP234A call reads.
 */
public class IfsFileRequest implements CallArguments {

	private final IFSFile file;

	public IfsFileRequest(IFSFile file) {
		this.file = file;
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

}
