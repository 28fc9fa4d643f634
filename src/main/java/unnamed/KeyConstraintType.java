package unnamed;

/**
 * Names the three key kinds; KeyRequestHandle sends getCode's value (FK, PK or UK) as marker 4.
 */
public enum KeyConstraintType {
    
    FOREIGN_KEYS("FK"),
    PRIMARY_KEYS("PK"),
    UNIQUE_KEYS("UK");
    
    String code;

    private KeyConstraintType(String code) {
        this.code = code;
    }
    
    public String getCode() {
        return code;
    }
}
