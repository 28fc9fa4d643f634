/*
 * Parses a distinguished name string into its attribute values, storing CN, OU and O through the
 * inherited file, library and system setters and the other attributes in its own fields, which the
 * getters read back.
 */
package unnamed;

/**
 * The parts of an X.500 distinguished name. The common name, unit and organization are kept as the
 * file, library and system names of ImportFieldValues.
 */
public class DistinguishedName extends ImportFieldValues {

    private static final long serialVersionUID = 1L;

    private String locality = null;
    private String state = null;
    private String country = null;
    private String email = null;

    /**
     * Parses a name such as "CN=host, OU=Unit, O=Org, C=US".
     */
    public DistinguishedName(String dn) {
        DnTokenizer tokens = new DnTokenizer(dn);
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // Tokens without an '=' are skipped, and unknown keys fall through every branch, so
            // attributes that are absent leave their getters returning null.
            int eq = token.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Keys are trimmed and upper-cased, so "cn = host" sets the common name to "host"; for
            // the four local fields a repeated key keeps its last value.
            String key = token.substring(0, eq).trim().toUpperCase();
            String value = token.substring(eq + 1).trim();
            if ("CN".equals(key)) {
                setFileName(value);
            } else if ("OU".equals(key)) {
                setLibraryName(value);
            } else if ("O".equals(key)) {
                setSystemName(value);
            } else if ("L".equals(key)) {
                locality = value;
            } else if ("ST".equals(key)) {
                state = value;
            } else if ("C".equals(key)) {
                country = value;
            } else if ("EMAILADDRESS".equals(key) || "E".equals(key)) {
                email = value;
            }
        }
    }

    public String getCommonName() {
        return getFileName();
    }

    public String getOrganizationUnit() {
        return getLibraryName();
    }

    public String getOrganization() {
        return getSystemName();
    }

    public String getLocality() {
        return locality;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }
}
