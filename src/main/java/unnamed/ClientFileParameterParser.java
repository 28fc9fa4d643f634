/*
 * Splits a dot-separated parameter such as LIB.FILE.MBR into library, file and member,
 * upper-casing each part except a quoted file name. The parts are exposed through the
 * OptionsPageInfo accessors: getLabel gives the library, getFileName and getHelpText the file, and
 * getIconName the member. The is-methods treat an empty part or *N as unset, and for the member
 * *FIRST as well. Parsing runs once, in the constructor, and the public setters can overwrite
 * parts later.
 */
package unnamed;

import java.util.StringTokenizer;

public class ClientFileParameterParser implements OptionsPageInfo {
	private String file = "";
	private String library = "";
	private String member = "";

	public ClientFileParameterParser(String parmFilePath) {
		parse(parmFilePath);
	}

	private void parse(String parmFilePath) {
		// Empty tokens are skipped, so "A..B" counts as two parts and a leading or trailing dot
		// adds nothing; an empty or all-dot string leaves every part empty.
		StringTokenizer tok = new StringTokenizer(parmFilePath, ".");
		int numElem = tok.countTokens();
		if (numElem > 0) {
			if (numElem == 1) {
				this.setFile(tok.nextToken());
				return;
			}
		} else {
			return;
		}
		int count = 0;
		String parmLib = "", parmFile = "", parmMem = "";
		// Only the first three tokens are taken; with LIB.FILE.MBR.X the fourth is ignored.
		while (tok.hasMoreElements()) {
			if (count == 0) {
				parmLib = tok.nextToken();
			} else if (count == 1) {
				parmFile = tok.nextToken();
			} else if (count == 2) {
				parmMem = tok.nextToken();
			} else {
				break;
			}
			count++;
		}
		if (numElem == 2) {
			this.setLibrary(parmLib);
			this.setFile(parmFile);
			return;
		} else if (numElem >= 3) {
			this.setLibrary(parmLib);
			this.setFile(parmFile);
			this.setMember(parmMem);
		}
	}

	public String getFileName() {
		return file;
	}

	public void setFile(String file) {
		if (SurveyorUtilities.isQuoted(file)){
			this.file = file;
		} else {
			this.file = file.toUpperCase();
		}
	}

	@Override
	public String getLabel() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library.toUpperCase();
	}

	@Override
	public String getIconName() {
		return member;
	}

	public void setMember(String member) {
		this.member = member.toUpperCase();
	}

	@Override
	public boolean isEnabled() {
		return !getLabel().isEmpty() && !"*N".equals(getLabel());
	}

	public boolean isFileSet() {
		return !getFileName().isEmpty() && !"*N".equals(getFileName());
	}

	@Override
	public boolean isRequired() {
		return !getIconName().isEmpty() && !"*N".equals(getIconName()) && !"*FIRST".equals(getIconName());
	}

	@Override
	public String getHelpText() {
		return getFileName();
	}

	@Override
	public boolean isVisible() {
		return isFileSet();
	}

	@Override
	public String toString() {
		return "ClientFileParameterParser [getLibrary()=" + getLabel() + ", getFile()=" + getFileName() + ", getMember()=" + getIconName() + "]";
	}
}
