/*
 * Fixed catalogue of message codes with their texts, looked up from a code string and formatted as
 * "code text values".
 */
package unnamed;

enum MessageCode
 {
     //General Errors
     SVY0001("Error occurred."), SVY0002("Specification not found or could not be opened."),
     //Export Errors
     SVY0101("No records exported."), SVY0102("Some records not exported. See log."),
     //Import Errors
     SVY0201("No records imported."), SVY0203("Source File not found or could not be opened."),
     //Spool Errors
     SVY0301("No spooled files found. See log"), SVY0302("Destination file(s) not overwritten.");

     private final String text;

     MessageCode(String s) { text = s; }

     public String getText() { return text; }

     /**
      * Matching ignores case and surrounding spaces, so " svy0101 " finds SVY0101; null or an
      * unknown code returns null.
      */
     public static MessageCode fromCode(String msgCode)
      {
        if ( msgCode != null )
         {
            String msg = msgCode.toUpperCase().trim();
            for ( MessageCode code : MessageCode.values() )
               if ( msg.equals(code.toString()) )
                  return code;
         }
        return null;
      }

     public String formatMessage(String messageValues)
      {
        // SVY0101 with "5 rows" gives "SVY0101 No records exported. 5 rows"; null values leave a
        // trailing space.
        return this.toString() + " " + this.getText() + " " + (messageValues == null ? "" : messageValues);
      }
 }
