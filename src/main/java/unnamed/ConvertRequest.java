package unnamed;

/**
 * A member to copy into another file's member, and how its records are converted.
 */
public class ConvertRequest implements CallArguments {

	private final String library;
	private final String fileName;
	private final String member;
	private final String toLibrary;
	private final String toFile;
	private final String toMember;
	private final String option;

	public ConvertRequest(String library, String fileName, String member, String toLibrary, String toFile, String toMember,
			ConvertOption option) {
		this.library = library;
		this.fileName = fileName;
		this.member = member;
		this.toLibrary = toLibrary;
		this.toFile = toFile;
		this.toMember = toMember;
		this.option = option.getCode();
	}

	/**
	 * The CPYF command that copies the member, replacing the target member's records.
	 */
	public String getCommand() {
		return "CPYF FROMFILE(" + library.trim() + "/" + fileName.trim() + ") TOFILE(" + toLibrary.trim() + "/" + toFile.trim()
				+ ") FROMMBR(" + member.trim() + ") TOMBR(" + toMember.trim() + ") MBROPT(*REPLACE) FMTOPT(" + option + ")";
	}
}
