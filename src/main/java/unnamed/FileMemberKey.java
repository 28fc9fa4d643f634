package unnamed;

/**
 * A file, its library, a member and the member type, passed to a procedure call.
 */
public class FileMemberKey implements CallArguments {

	private String fileName = null;
	private String libraryName = null;
	private String memberName = null;
	private String memberType = null;

	public FileMemberKey(String fileName, String libraryName, String memberName, String memberType) {
		this.fileName = fileName;
		this.libraryName = libraryName;
		this.memberName = memberName;
		this.memberType = memberType;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberType() {
		return memberType;
	}

}
