package unnamed;

/**
 * The RPG programs of the Surveyor library, each called through an SQL procedure of the same
 * name. The signature lists the parameters in order: O or I for OUT or IN, then the type: I
 * INTEGER, C CHAR, V VARCHAR, N DECIMAL, D DATE, T TIME, Z TIMESTAMP.
 */
public enum RpgProcedure {

	VDCP231A("OC OC OC IC IC IC IC"),
	VDRP024A("OC IC IC"),
	VDRP027A("OC IC"),
	VDRP030A("OI"),
	VDRP033A("OI OI IC IC IC"),
	VDRP200A("OI IC IC IC IC IC IC"),
	VDRP200D("OC IC IC IC"),
	VDRP201A("OI OC IC IC IC IC IC"),
	VDRP202A("OI IC IC"),
	VDRP203A("OI IC IC IC IC"),
	VDRP204A("OI IC IC"),
	VDRP204B("OI IC IC"),
	VDRP208A("OI IC IC"),
	VDRP209A("OI IC IC IC IC"),
	VDRP210A("OI IC IC IC"),
	VDRP210D("OI IC"),
	VDRP211A("OI IC IC IC IC ID ID II IN IN IC IC II IN IN IC IC IC"),
	VDRP211B("OI IC IC IC IC IC ID ID II IN IN IC IC IC IC"),
	VDRP212A("OI IC IC IC"),
	VDRP213A("OI IC IC IC"),
	VDRP214A("OI IC IC IC IC"),
	VDRP215A("OI IC IC IC IC"),
	VDRP216A("OI"),
	VDRP217A("OI IC IC IC"),
	VDRP218A("OI OC OC OC"),
	VDRP219A("OI IC"),
	VDRP221A("OI IC IC IC IC IC IC IC"),
	VDRP222A("OI IC IC"),
	VDRP224A("OI IC IC"),
	VDRP226A("OI OC OC OC OC OC IC IC"),
	VDRP227A("OI OC IC IC IC"),
	VDRP230A("OI IC IC IC"),
	VDRP230B("OI IC IC"),
	VDRP230C("OI IC IC IC"),
	VDRP233A("OI IC"),
	VDRP234A("OI IC II"),
	VDRP235A("OI IC IC II"),
	VDRP235B("OI IC IC II"),
	VDRP236A("OI IC IC IC IC IC IC IC IC IC IC II ID ID IC II IT IT"),
	VDRP237A("OI OC IC IC"),
	VDRP237B("OI OC IC IC"),
	VDRP238A("OI"),
	VDRP239A("OI IC IC IC"),
	VDRP240A("OI OC IC"),
	VDRP241A("OI OC IC IC IC IC IC IC IC IC IC IC II IC IC IC"),
	VDRP411C("OI OV OC OC OC OC OC OC OC OC OC IC"),
	VDRP411D("OI OC OV"),
	VDRP417C("OI IC"),
	VDRP417D("OI IC IC II"),
	VDRP500A("OI IC IC IC IC IC IC"),
	VDRP700A("OI OC OC OC OC OC OC OC OC OC OC OC IC IC IC IC"),
	VDRP701A("OI IC IC IC IC"),
	VDRP702A("OI OI II IC IC IC"),
	VDRPO11B("IC"),
	VDRPOO3A("OI IC"),
	VDRS004A("IC"),
	VDRS004B("IC IC"),
	VDRS029A("OZ");

	private final String signature;

	RpgProcedure(String signature) {
		this.signature = signature;
	}

	/**
	 * The CREATE PROCEDURE statement that registers the program of the library as a procedure
	 * with one result set.
	 */
	public String buildCreateSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE PROCEDURE ").append(library).append(".").append(name()).append(" (");
		String[] params = signature.split(" ");
		for (int i = 0; i < params.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(params[i].charAt(0) == 'O' ? "OUT" : "IN");
			sb.append(" P").append(i + 1).append(" ");
			sb.append(sqlType(params[i].charAt(1)));
		}
		sb.append(") DYNAMIC RESULT SETS 1 LANGUAGE RPGLE NOT DETERMINISTIC MODIFIES SQL DATA");
		sb.append(" EXTERNAL NAME ").append(library).append("/").append(name());
		sb.append(" PARAMETER STYLE GENERAL");
		return sb.toString();
	}

	private static String sqlType(char code) {
		switch (code) {
		case 'I':
			return "INTEGER";
		case 'V':
			return "VARCHAR(1024)";
		case 'N':
			return "DECIMAL(15, 0)";
		case 'D':
			return "DATE";
		case 'T':
			return "TIME";
		case 'Z':
			return "TIMESTAMP";
		default:
			return "CHAR(256)";
		}
	}

}
