package unnamed;

/**
	Enumerated type of routine languages.
	Supports translation to and from string via the toString and parse method.
*/
public enum Language {
	C, CPLUS, CL, COBOL, COBOLLE, FORTRAN, JAVA, PLI, REXX, RPG, RPGLE, SQL;


	/**
	 * Case-insensitive and trimmed; "C++" maps to CPLUS. Null or unknown input falls back to SQL.
	 */
	public static Language parse(String lang) {
		if (lang != null) {
			String langUpper = lang.toUpperCase().trim();
			for (Language l : Language.values()) {
				String target = l == CPLUS ? "C++" : l.toString();
				if (langUpper.equals(target)) {
					return l;
				}
			}
		}
		return SQL;
	}
	
	@Override
	public String toString(){
		// Matches parse, so parse(toString()) returns the same constant.
		if (this == Language.CPLUS) return "C++";
		else return super.toString();
	}
}
