/*
 * Carries every criterion of an object list search for ObjectListProcedure, which binds each
 * getter to one procedure parameter. The full constructor takes all criteria; the three-argument
 * one and forLibrary fill fixed defaults. Sizes and the changedAfter and usedAfter values are held
 * as longs and converted to BigDecimal only when bound, and isFiltered tells the procedure whether
 * each row carries the three extra columns.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Date;

public class ObjectListRequest extends SystemInfoRequest
{
    /**
     * Value forLibrary passes as the object name.
     */
    public static String ALL_LIBRARIES = "*ALL";
    private String objectName;
    private String library;
    private String objectAttribute;
    private String description;
    private String user;
    private String matchCase;
    private String detail;
    private FileSearchType objectType;
    private FormatType formatType;
    private Date beginningDate;
    private Date endingDate;
    private int numberOfDays;
    private int rowLimit;
    private long beginningSize;
    private long endingSize;
    /**
     * Both default to 0, which already counts as set for isFiltered.
     */
    private long changedAfter = 0L;
    private long usedAfter = 0L;
    
    /**
     * changedAfter and usedAfter are not constructor parameters; set them before the call or they
     * bind as 0.
     */
    public ObjectListRequest(String objectName, String library, FileSearchType objectType, String objectAttribute, Date beginningDate, Date endingDate, int numberOfDays, long beginningSize, long endingSize, String descriptionCriteria, String userCriteria, int rowLimit, String matchCase, String detail, FormatType formatType)
    {
        this.objectName = objectName;
        this.library = library;
        this.objectType = objectType;
        this.objectAttribute = objectAttribute;
        this.beginningDate = beginningDate;
        this.endingDate = endingDate;
        this.numberOfDays = numberOfDays;
        this.beginningSize = beginningSize;
        this.endingSize = endingSize;
        this.description = descriptionCriteria;
        this.user = userCriteria;
        this.rowLimit = rowLimit;
        this.matchCase = matchCase;
        this.detail = detail;
        this.formatType = formatType;
    }
    
    public ObjectListRequest(String objectName, String library, FormatType formatType)
    {
        // Searches all database files with attribute *ALL, the same fixed date as both bounds,
        // zero sizes and day count, empty text criteria and row limit 0.
        this(objectName, library, FileSearchType.ALL_DATABASE, "*ALL", new Date(-2208967200000L), new Date(-2208967200000L), 0, 0L, 0L, "", "", 0, "", "", formatType);
    }
    
    public String getObjectName()
    {
        return objectName;
    }
    
    public String getLibrary()
    {
        return library;
    }
    
    public FileSearchType getObjectType()
    {
        return objectType;
    }
    
    public String getObjectAttribute()
    {
        return objectAttribute;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getUser()
    {
        return user;
    }
    
    public boolean isFiltered()
    {
        // Trace with defaults: changedAfter 0 > -1 is true, so the result is true unless both
        // values are set to -1 or lower and the user is not flagged.
        return isUserSpecified() || getChangedAfter() > -1L || getUsedAfter() > -1L;
    }
    
    public boolean isUserSpecified()
    {
        return SurveyorUtilities.isYFlag(getUser());
    }
    
    public String getMatchCase()
    {
        return matchCase;
    }
    
    public String getDetail()
    {
        return detail;
    }
    
    public FormatType getFormatType()
    {
        return formatType;
    }
    
    public Date getBeginningDate()
    {
        return beginningDate;
    }
    
    public Date getEndingDate()
    {
        return endingDate;
    }
    
    public int getNumberOfDays()
    {
        return numberOfDays;
    }
    
    public int getRowLimit()
    {
        return rowLimit;
    }
    
    public long getBeginningSize()
    {
        return beginningSize;
    }
    
    public BigDecimal getBeginningSizeDecimal()
    {
        // Built from the decimal string of the long, so the value is exact; 1048576 becomes
        // BigDecimal 1048576.
        return new BigDecimal(Long.toString(getBeginningSize()));
    }
    
    public long getEndingSize()
    {
        return endingSize;
    }
    
    public BigDecimal getEndingSizeDecimal()
    {
        return new BigDecimal(Long.toString(getEndingSize()));
    }
    
    public long getChangedAfter()
    {
        return changedAfter;
    }
    
    public void setChangedAfter(long changedAfter)
    {
        this.changedAfter = changedAfter;
    }
    
    public long getUsedAfter()
    {
        return usedAfter;
    }
    
    public void setUsedAfter(long usedAfter)
    {
        this.usedAfter = usedAfter;
    }
    
    public BigDecimal getChangedAfterDecimal()
    {
        return new BigDecimal(Long.toString(getChangedAfter()));
    }
    
    public BigDecimal getUsedAfterDecimal()
    {
        long longValue = getUsedAfter();
        // Long.MAX_VALUE is replaced by the seventeen-digit all-nines value before conversion; any
        // other value passes unchanged.
        if (Long.MAX_VALUE == longValue)
        {
            longValue = 99999999999999999L;
        }
        return new BigDecimal(Long.toString(longValue));
    }
    
    public static ObjectListRequest forLibrary(String library)
    {
        // Lists DDM files under the ALL_LIBRARIES name in the given library, with short format and
        // the same defaults as the three-argument constructor.
        ObjectListRequest request = new ObjectListRequest(ALL_LIBRARIES, library, FileSearchType.DDM, "*ALL", new Date(-2208967200000L), new Date(-2208967200000L), 0, 0L, 0L, "", "", 0, "", "", FormatType.SHORT_LONG_BOTH_TYPE_SHORT);
        return request;
    }
}
