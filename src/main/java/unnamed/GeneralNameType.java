/*
 * Pairs each general-name kind with a numeric code and display label; declaration order does not
 * follow the codes.
 */
package unnamed;

public enum GeneralNameType {
    INTERNET_MAIL_ADDRESS(1, "Internet Mail Address"), IP_ADDRESS(7, "IP Address"), DNS_NAME(2, "DNS Name"), URI(6, "URI"), DIRECTORY_NAME(4, "Directory Name");
    
    private int code = -1;
    private String label = null;

    GeneralNameType(int code, String label) {
        this.code = code;
        this.label = label;
    }
    
}
