/*
 * Adds no fields or behavior: both constructors pass their arguments straight to
 * ObjectListRequest, giving file searches their own request type, which RunFileSearchTask passes
 * to runFileSizeRequest.
 */
package unnamed;

import java.sql.Date;

/**
 * Criteria of one file search, run by the object list procedure (see ObjectListRequest).
 */
public class SearchRequest extends ObjectListRequest
{
    public SearchRequest(String objectName, String library, FileSearchType objectType, String objectAttribute, Date beginningDate, Date endingDate, int numberOfDays, long beginningSize, long endingSize, String descriptionCriteria, String userCriteria, int rowLimit, String matchCase, String detail, FormatType formatType)
    {
        // Argument order must match the superclass exactly, since neighbours share types (the two
        // dates, the two sizes, several strings) and a swap would still compile.
        super(objectName, library, objectType, objectAttribute, beginningDate, endingDate, numberOfDays, beginningSize, endingSize, descriptionCriteria, userCriteria, rowLimit, matchCase, detail, formatType);
    }
    
    public SearchRequest(String objectName, String library, FormatType formatType)
    {
        // The other criteria take whatever the three-argument superclass constructor sets.
        super(objectName, library, formatType);
    }
}
