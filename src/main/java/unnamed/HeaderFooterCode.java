package unnamed;

/**
 * ENUMERATION OF VARIOUS TOKENS OR VARIABLES THAT CAN BE USED IN THE HEADER AND FOOTER FIELDS
 * 
 * 
 */
public enum HeaderFooterCode {

     PAGE("&[Page]"    ,  "Page number"        ,  "&P"),
     PAGES("&[Pages]"  ,  "Number of pages"    ,  "&N"),
     DATE("&[Date]"    ,  "Date"               ,  "&D"),
     TIME("&[Time]"    ,  "Time"               ,  "&T"),
     FILE("&[File]"    ,  "File"               ,  "&F"),
      SHEET("&[Sheet]"  ,  "Name of the sheet"  ,  "&A"),
      /**
       * TAB maps to the same &A code as SHEET.
       */
      TAB("&[Tab]"      ,  "Same as &[Sheet]"   ,  "&A");

    private String token="";
    private String description="";
    private String shortCode="";

    private HeaderFooterCode(String token, String description, String shortCode) {
        this.token = token;
        this.description = description;
        this.shortCode = shortCode;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }
    
        /**
     * @return the short code
     */
    public String getShortCode() {
        return shortCode;
    }    


    /**
     * @return a description of the variable
     */
    public String getLabel() {
        return token+" - "+description;
    }
    
    /**
     * Replace all tokens with appropriate excel codes
     */
    public static String replaceTokens(String s){
        // Tokens are replaced in declaration order. A null string throws NullPointerException.
        for(HeaderFooterCode v:values()){
            // Brackets are escaped because each token is used as a regex pattern. Example: &[Page]
            // becomes the pattern &\[Page\], replaced by &P.
            s=s.replaceAll(v.getToken().replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]"), v.getShortCode());
        }
        return s;
    }
    
    @Override
    public String toString(){
        return getToken();
    }
    

}
