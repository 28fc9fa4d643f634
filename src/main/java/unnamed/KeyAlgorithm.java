/*
 * Lists five key algorithm kinds; fromCode matches a string against the constant names, ignoring
 * case, and returns UNKNOWN otherwise.
 */
package unnamed;

public enum KeyAlgorithm {
	RSA("R"),DSA("D"),EC("E"),DH("H"),UNKNOWN("U");
	private String code=null;
	KeyAlgorithm(String code) {
		this.code=code;
	}
	
	public static KeyAlgorithm fromCode(String s) {
		for (KeyAlgorithm t:values())
			if (t.toString().equalsIgnoreCase(s))
				return t;
		return UNKNOWN;	
	}
}
