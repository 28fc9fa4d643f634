/*
 * Maps four library-list codes to constants and parses text into them. Matching upper-cases and
 * trims the input, so " *libl" matches LIBL. parse falls back to USRLIBL for null or unknown text,
 * while isKnownCode lets a caller tell those cases apart from a real USRLIBL.
 */
package unnamed;

public enum LibraryListType {
	ALL("*ALL"), 
	ALLUSR("*ALLUSR"), 
	LIBL("*LIBL"), 
	USRLIBL("*USRLIBL");
	
	private final String code;

	LibraryListType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	/**
	 * A null code never matches.
	 */
	public boolean matches(String code){
		if (code != null){
			String s = code.toUpperCase().trim();
			return getCode().equals(s);
		}
		return false;
	}
	public boolean isLibraryList(){
		return this == LIBL || this == USRLIBL;
	}
	
	public boolean isAllLibraries(){
		return this == ALL || this == ALLUSR;
	}
	public static LibraryListType parse(String s) {
		if (s != null){
			String code = s.toUpperCase().trim();
			for (LibraryListType type : values()) {
				if (code.equals(type.getCode())){
					return type;
				}
			}
		} 
		return USRLIBL;
	}
	
	public static boolean isKnownCode(String s) {
		if (s != null){
			String code = s.toUpperCase().trim();
			for (LibraryListType type : values()) {
				if (code.equals(type.getCode())){
					return true;
				}
			}
		} 
		return false;
	}
	
}
