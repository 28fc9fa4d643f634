package unnamed;

/**
 *  Enum for standardized Date Status codes.
 */
public enum DateStatus {
    /**
     * Lookups match label and code strings exactly and case-sensitively.
     */
    CREATED("Created", "*CRT"),
    MODIFIED("Modified", "*MOD"),
    SAVED("Saved", "*SAV"),
    NOT_SAVED("Not Saved", "*NSV"),
    LAST_USED("Last Used", "*LSU"),
    NOT_USED("Not Used", "*NLU");
    
    private String label;
    private String code;
    
    DateStatus(String label, String code) {
        this.label = label;
        this.code = code;
    }
    
    /**
     *  Get the code for this status
     */
    public String getCode() {
        return code;
    }
    
    /**
     *  Get the display label for this status
     */
    public String getLabel() {
        return label;
    }
    
    /**
     *  Check if this status needs attention (Not Saved or Not Used)
     */
    public boolean needsAttention() {
        return this == NOT_SAVED || this == NOT_USED;
    }
    
    /**
     *  Parse from label string. Returns CREATED as default.
     */
    public static DateStatus fromLabel(String label) {
        // A null or unmatched label returns CREATED, so a miss can't be told apart from a real
        // "Created".
        if (label != null) {
            for (DateStatus s : values()) {
                if (label.equals(s.getLabel())) {
                    return s;
                }
            }
        }
        return CREATED; // default
    }
    
    /**
     *  Parse from code. Returns CREATED as default.
     */
    public static DateStatus fromCode(String code) {
        // A null or unmatched code also returns CREATED. For example, "*crt" doesn't match "*CRT"
        // and still yields CREATED.
        if (code != null) {
            for (DateStatus s : values()) {
                if (code.equals(s.getCode())) {
                    return s;
                }
            }
        }
        return CREATED; // default
    }
}
