package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReference;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceRoutines;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

/**
 * Builder for SQL search query WHERE clause predicates.
 * <p>
 *   Each {@code appendXxx} method contributes one predicate to the
 *   internal query when the corresponding criterion is populated on
 *   the bound {@link SQLSearchReference}. The {@link #build()} method
 *   strips a trailing " WHERE " token so an empty criteria set produces
 *   the bare base query.
 * </p>
 * <p>
 *   Usage: construct with the base query fragment, call the
 *   {@code appendXxx} methods (the builder inserts " and " between
 *   appended predicates after the first), finally {@link #build()} to
 *   retrieve the assembled query string.
 * </p>
 */
public class SqlSearchQueryBuilder
{
    private SQLSearchReference reference = null;
    private StringBuilder query = null;
    private boolean hasCondition = false;
    private final String andKeyword = " and ";

    /**
     * Constructor.
     *
     * @param baseQuery the base query fragment to which the builder
     *                  appends conditional predicates
     * @param reference the bound search reference from which the criteria
     *                  predicates are derived
     */
    public SqlSearchQueryBuilder(String baseQuery, SQLSearchReference reference)
    {
        super();
        this.reference = reference;
        this.query = new StringBuilder();
        this.query.append(baseQuery);
    }

    /**
     * Appends the connector keyword before a predicate. The first call
     * just emits a leading space; subsequent calls emit " and ".
     */
    private void appendSeparator()
    {
        if (this.hasCondition)
            this.query.append(this.andKeyword);
        else
        {
            this.hasCondition = true;
            this.query.append(" ");
        }
    }

    /**
     * Appends the object-name and library-name predicates.
     *
     * @param objectColumn  the SQL column name for the object identifier
     * @param libraryColumn the SQL column name for the library identifier
     */
    public void appendObjectAndLibrary(String objectColumn, String libraryColumn)
    {
        String s = this.reference.getObjectName();
        if (s.isEmpty() == false && "*ALL".equals(s) == false)
        {
            this.query.append(objectColumn + this.reference.getOperatorOrWildCard(s));
            this.hasCondition = true;
        }
        s = this.reference.getLibrary();
        if (s.isEmpty() == false)
        {
            if (this.hasCondition)
                this.query.append(this.andKeyword);
            else
                this.hasCondition = true;
            this.query.append(libraryColumn);
            if (this.reference.getLibraryListArray() == null
                    || this.reference.getLibraryListArray().length == 0)
                this.query.append(this.reference.getOperatorOrWildCard(s));
            else
                this.query.append(" IN(" + SqlTypeUtil.joinColumns(this.reference.getLibraryListArray()) + ")");
        }
    }

    /**
     * Appends the description predicate. Honors the {@code matchCase}
     * flag on the reference; case-insensitive comparison wraps both sides
     * with UCASE.
     *
     * @param descriptionColumn the description column name
     */
    public void appendDescription(String descriptionColumn)
    {
        String s = this.reference.getDescription();
        if (s.isEmpty() == false)
        {
            this.appendSeparator();
            if (this.reference.isDescriptionMatchCase())
                this.query.append(descriptionColumn + " " + "LIKE" + " " + DialogUtil.singleQuote(SqlTypeUtil.containsPattern(s)));
            else
                this.query.append("UCASE(" + descriptionColumn + ") " + "LIKE" + " UCASE(" + DialogUtil.singleQuote(SqlTypeUtil.containsPattern(s)) + ")");
        }
    }

    /**
     * Appends the owner predicate (equality).
     *
     * @param ownerColumn the owner column name
     */
    public void appendOwner(String ownerColumn)
    {
        String s = this.reference.getOwner();
        if (s.isEmpty() == false)
        {
            this.appendSeparator();
            this.query.append(ownerColumn + " = " + DialogUtil.singleQuote(s));
        }
    }

    /**
     * Appends a date range predicate without DateStatus criticality.
     *
     * @param dateColumn the column used for date comparison
     */
    public void appendDate(String dateColumn)
    {
        this.appendDateRange(dateColumn, (DateStatus) null);
    }

    /**
     * Appends a date range predicate. The date column is compared via
     * {@code DATE(column)}. When {@code dateStatus} needs attention, the
     * predicate is built as
     * {@code (col is null or DATE(col) not BETWEEN lo and hi)} to find
     * objects outside the specified date range.
     *
     * @param dateColumn the column used for date comparison
     * @param dateStatus optional date status; when it needs attention, the
     *                   predicate is negated and a NULL column value
     *                   is also treated as matching
     */
    public void appendDateRange(String dateColumn, DateStatus dateStatus)
    {
        String s = this.reference.getDateType();
        // Dates not after -2208967200000L count as unset
        if (s.isEmpty() == false && "*ALL".equals(s) == false
                && (this.reference.getEndingDate().getTime() > -2208967200000L
                    || this.reference.getNumberOfDays() > -1))
        {
            this.appendSeparator();
            boolean isCritical = (dateStatus != null && dateStatus.needsAttention());
            String operator = " BETWEEN ";
            if (isCritical)
            {
                /*
                            We're looking for objects out of the range.
                            To prevent exclusion of objects that have no date we add or with test for null.
                         */
                this.query.append("(" + dateColumn + " is null or ");
                operator = " not BETWEEN ";
            }
            else this.query.append(dateColumn + " is not null and ");
            // Compare on the date part of the column only.
            if (this.reference.getBeginningDate().getTime() > -2208967200000L)
                this.query.append("DATE(" + dateColumn + ")"
                                  + operator
                                  + DialogUtil.singleQuote(this.reference.getBeginningDate().toString())
                                  + " and " + DialogUtil.singleQuote(this.reference.getEndingDate().toString()));
            else this.query.append("DATE(" + dateColumn + ")"
                                   + operator
                                   + "DATE(DAYS(CURRENT_DATE) - " + this.reference.getNumberOfDays() + ") "
                                   + "and CURRENT_DATE");
            if (isCritical) this.query.append(")");
        }
    }

    /**
     * Appends the file size range predicate (DB Files specific).
     *
     * @param sizeColumn the file size column name
     */
    public void appendSize(String sizeColumn)
    {
        SQLSearchReferenceDBFiles reference = (SQLSearchReferenceDBFiles) this.reference;
        if (reference.getBeginningSize() > 0 || reference.getEndingSize() > 0)
        {
            this.appendSeparator();
            if (reference.getBeginningSize() == reference.getEndingSize())
                this.query.append(sizeColumn + " = " + reference.getBeginningSize());
            else if (reference.getEndingSize() == 0)
                this.query.append(sizeColumn + " >= " + reference.getBeginningSize());
            else
            {
                long lowValue = 0, highValue = 0;
                if (reference.getBeginningSize() < reference.getEndingSize())
                {
                    lowValue = reference.getBeginningSize();
                    highValue = reference.getEndingSize();
                }
                else if (reference.getBeginningSize() > reference.getEndingSize())
                {
                    lowValue = reference.getEndingSize();
                    highValue = reference.getBeginningSize();
                }
                this.query.append(sizeColumn + " BETWEEN " + lowValue + " AND " + highValue);
            }
        }
    }

    /**
     * Appends the record count range predicate (DB Files specific).
     *
     * @param recordCountColumn the record count column name
     */
    public void appendRecordCount(String recordCountColumn)
    {
        SQLSearchReferenceDBFiles reference = (SQLSearchReferenceDBFiles) this.reference;
        if (reference.getLowValueRecords() > -1 || reference.getHighValueRecords() > -1)
        {
            this.appendSeparator();
            if (reference.getLowValueRecords() == reference.getHighValueRecords())
                this.query.append(recordCountColumn + " = " + reference.getLowValueRecords());
            else if (reference.getHighValueRecords() == -1)
                this.query.append(recordCountColumn + " >= " + reference.getLowValueRecords());
            else
            {
                long lowValue = 0, highValue = 0;
                if (reference.getLowValueRecords() < reference.getHighValueRecords())
                {
                    lowValue = reference.getLowValueRecords();
                    highValue = reference.getHighValueRecords();
                }
                else if (reference.getLowValueRecords() > reference.getHighValueRecords())
                {
                    lowValue = reference.getHighValueRecords();
                    highValue = reference.getLowValueRecords();
                }
                this.query.append(recordCountColumn + " BETWEEN " + lowValue + " AND " + highValue);
            }
        }
    }

    /**
     * Appends the table type predicate (DB Files specific).
     */
    public void appendTableType()
    {
        SQLSearchReferenceDBFiles reference = (SQLSearchReferenceDBFiles) this.reference;
        if (reference.getTableType() != SQLSearchPanelTableType.ALL_DB
                && reference.getTableType() != SQLSearchPanelTableType.TABLE_HIGH_DETAIL)
        {
            this.appendSeparator();
            if (reference.getTableType() == SQLSearchPanelTableType.VIEWS)
                this.query.append("TABLE_TYPE IN('V','L')");
            else if (reference.getTableType() == SQLSearchPanelTableType.TABLE_LOW_DETAIL)
                this.query.append("TABLE_TYPE IN('T','M','P')");
            else if (reference.getTableType() == SQLSearchPanelTableType.CUSTOM)
            {
                if (reference.isCustomSourceOnly())
                    this.query.append("FILE_TYPE = 'S'");
                else if (reference.isCustomPhysicalsOnly())
                    this.query.append("TABLE_TYPE = 'P' AND FILE_TYPE = 'D'");
                else
                {
                    String customCondition = "(TABLE_TYPE IN(";
                    boolean condition = false;
                    if (reference.isCustomTables())
                    {
                        customCondition += "'T','M'";
                        condition = true;
                    }
                    if (reference.isCustomLogicals())
                    {
                        if (condition)
                            customCondition += ",";
                        else condition = true;
                        customCondition += "'L'";
                    }
                    if (reference.isCustomViews())
                    {
                        if (condition)
                            customCondition += ",";
                        else condition = true;
                        customCondition += "'V'";
                    }
                    if (reference.isCustomPhysicals() || reference.isCustomSource())
                    {
                        if ((reference.isCustomPhysicals() && reference.isCustomSource())
                                || (reference.isCustomPhysicals() && reference.isCustomSource() == false))
                        {
                            if (reference.isCustomPhysicals() && reference.isCustomSource())
                            {
                                if (condition)
                                    customCondition += ",";
                                customCondition += "'P')";
                            }
                            else if (reference.isCustomSource() == false)
                                customCondition += ") OR (TABLE_TYPE = 'P' AND FILE_TYPE = 'D')";
                            this.query.append(customCondition);
                        }
                        else
                        {
                            if (condition)
                            {
                                customCondition += ") OR (TABLE_TYPE = 'P' AND FILE_TYPE = 'S')";
                                this.query.append(customCondition);
                            }
                        }
                    }
                    else this.query.append(customCondition + ")");
                    this.query.append(")");
                }
            }
        }
    }

    /**
     * Appends the unique-only predicate (Indexes specific).
     */
    public void appendUniqueOnly()
    {
        SQLSearchReferenceIndexes reference = (SQLSearchReferenceIndexes) this.reference;
        if (reference.isUniqueOnly())
        {
            this.appendSeparator();
            if (reference.getTableType() == SQLSearchPanelTableType.INDEX_LOW_DETAIL)
                this.query.append("IS_UNIQUE = 'U'");
            else this.query.append("UNIQUE = 'UNIQUE'");
        }
    }

    /**
     * Appends the routine body predicate (Routines specific).
     */
    public void appendRoutineBody()
    {
        String type = ((SQLSearchReferenceRoutines) this.reference).getType();
        if (type.isEmpty() == false && "*ALL".equals(type) == false)
        {
            this.appendSeparator();
            this.query.append("ROUTINE_BODY = " + DialogUtil.singleQuote(type));
        }
    }

    /**
     * Appends the external language predicate (Routines specific).
     */
    public void appendExternalLanguage()
    {
        String language = ((SQLSearchReferenceRoutines) this.reference).getLanguage();
        if (language.isEmpty() == false && "*ALL".equals(language) == false)
        {
            this.appendSeparator();
            this.query.append("EXTERNAL_LANGUAGE = " + DialogUtil.singleQuote(language));
        }
    }

    /**
     * Appends the external name predicate (Routines specific).
     */
    public void appendExternalName()
    {
        String s = ((SQLSearchReferenceRoutines) this.reference).getExternalName();
        if (s.isEmpty() == false)
        {
            this.appendSeparator();
            this.query.append("UCASE(EXTERNAL_NAME) LIKE UCASE("
                              + DialogUtil.singleQuote(SqlTypeUtil.containsPattern(s))
                              + ")");
        }
    }

    /**
     * Appends the trigger event predicate (Triggers specific).
     */
    public void appendTriggerEvent()
    {
        String type = ((SQLSearchReferenceTriggers) this.reference).getTriggerType();
        if (type.isEmpty() == false && "*ALL".equals(type) == false)
        {
            this.appendSeparator();
            this.query.append("EVENT_MANIPULATION = " + DialogUtil.singleQuote(type));
        }
    }

    /**
     * Appends the trigger timing predicate (Triggers specific).
     */
    public void appendTriggerTiming()
    {
        String timing = ((SQLSearchReferenceTriggers) this.reference).getTriggerTiming();
        if (timing.isEmpty() == false && "*ALL".equals(timing) == false)
        {
            this.appendSeparator();
            this.query.append("ACTION_TIMING = " + DialogUtil.singleQuote(timing));
        }
    }

    /**
     * Appends the trigger program name predicate (Triggers specific).
     */
    public void appendTriggerProgram()
    {
        SQLSearchReferenceTriggers reference = (SQLSearchReferenceTriggers) this.reference;
        String program = reference.getTriggerProgram();
        if (program.isEmpty() == false && "*ALL".equals(program) == false)
        {
            this.appendSeparator();
            this.query.append("TRIGGER_PROGRAM_NAME " + reference.getOperatorOrWildCard(program));
        }
    }

    /**
     * Appends the trigger program library predicate (Triggers specific).
     */
    public void appendTriggerProgramLibrary()
    {
        SQLSearchReferenceTriggers reference = (SQLSearchReferenceTriggers) this.reference;
        String library = reference.getTriggerProgramLibrary();
        if (library.isEmpty() == false && "*ALL".equals(library) == false)
        {
            this.appendSeparator();
            this.query.append("TRIGGER_PROGRAM_LIBRARY " + reference.getOperatorOrWildCard(library));
        }
    }

    /**
     * Appends the constraint type predicate (Constraints specific).
     */
    public void appendConstraintType()
    {
        String constraintType = ((SQLSearchReferenceConstraints) this.reference).getConstraintType();
        if (constraintType.isEmpty() == false && "*ALL".equals(constraintType) == false)
        {
            this.appendSeparator();
            this.query.append("CONSTRAINT_TYPE = " + DialogUtil.singleQuote(constraintType));
        }
    }

    /**
     * Appends the function type predicate (Functions specific). The value
     * is mapped through {@link ReferenceKind} before it is quoted.
     */
    public void appendFunctionType()
    {
        String functionType = ((SQLSearchReferenceFunctions) this.reference).getFunctionType();
        if (functionType.isEmpty() == false && "*ALL".equals(functionType) == false)
        {
            this.appendSeparator();
            this.query.append("FUNCTION_TYPE = " + DialogUtil.singleQuote(ReferenceKind.fromCode(functionType).getCode()));
        }
    }

    /**
     * Appends the routine language predicate (Routines specific); for the
     * SQL language it tests for a null EXTERNAL_LANGUAGE instead.
     */
    public void appendRoutineLanguage()
    {
        String language = ((SQLSearchReferenceRoutines) this.reference).getLanguage();
        if (language.isEmpty() == false && "*ALL".equals(language) == false)
        {
            this.appendSeparator();
            if (Language.SQL.toString().equals(language))
                this.query.append("EXTERNAL_LANGUAGE is null");
            else this.query.append("EXTERNAL_LANGUAGE = " + DialogUtil.singleQuote(language));
        }
    }

    /**
     * Returns the assembled query string. A trailing " WHERE " token
     * (left by the base query when no conditions were appended) is
     * stripped from the result.
     *
     * @return the final query string
     */
    public String build()
    {
        String q = this.query.toString();
        if (q.endsWith(" WHERE "))
            return q.substring(0, q.indexOf(" WHERE "));
        return q;
    }
}
