/*
 * Abstract base holding the shared attributes of an SQL routine: names, remarks, result-set count,
 * language, determinism, null-input behaviour, data access, parameter style and a parameter list.
 * buildSql is left to subclasses. Each constructor ends in the full one, which routes every value
 * through its setter, so name-like strings are upper-cased and nulls become empty strings or an
 * empty list. Static helpers translate parameter modes to and from the names in
 * RoutineColumns.parameterModes, and getComment assembles a display name from the module qualifier
 * and the unqualified routine name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Class that models a base routine
 */
public abstract class Routine implements SqlRoutine {

    protected String schemaName = null;
    protected String moduleName = null;
    protected String routineName = null;
    protected String specificName = null;
    protected String remarks = null;
    /**
     * The four-argument constructor stores -1, and Procedure.buildSql writes RESULT SETS only for
     * values of 0 or more.
     */
    protected int resultSets = 0;
    protected String language = null;
    protected boolean deterministic = false;
    protected boolean calledOnNullInput = false;
    protected SqlDataAccess dataAccess = SqlDataAccess.EMPTY;
    protected ParameterStyle parameterStyle = null;
    protected ArrayList parameters = null;
    /**
     * Returned by getRoutineName() and passed to SqlTypeUtil.separatorFor when the qualifier and
     * name are joined.
     */
    protected String bodyType = "sql";

    protected Routine() {
        this(null, null, null, null);
    }

    /**
     * Creates a new routine with default options.
     */
    public Routine(String schemaName, String moduleName, String routineName, String remarks) {
        // Language defaults to the string form of Language.C, and result sets to -1.
        this(schemaName, moduleName, routineName, remarks, null, -1, Language.C.toString(),
                false, false, SqlDataAccess.EMPTY, null);
    }

    /**
     * Creates a new routine with the given values
     */
    public Routine(String schemaName, String moduleName, String routineName, String remarks,
            String specificName, int resultSets, String language,
            boolean deterministic, boolean calledOnNullInput,
            SqlDataAccess dataAccess, ParameterStyle parameterStyle) {

        setSchemaName(schemaName);
        setModuleName(moduleName);
        setRoutineName(routineName);
        setRemarks(remarks);
        setSpecificName(specificName);
        setResultSets(resultSets);
        setLanguage(language);
        setDeterministic(deterministic);
        setCalledOnNullInput(calledOnNullInput);
        setDataAccess(dataAccess);
        setParameterStyle(parameterStyle);
        // Passing null installs a fresh empty list, so addParameter can append right after
        // construction.
        setParameters((ArrayList) null);
    }

    public void setSchemaName(String newSchemaName) {
        schemaName = newSchemaName == null ? "" : newSchemaName.toUpperCase();
    }

    public void setModuleName(String newModuleName) {
        moduleName = newModuleName == null ? "" : newModuleName.toUpperCase();
    }

    public void setRoutineName(String newRoutineName) {
        routineName = newRoutineName == null ? "" : newRoutineName.toUpperCase();
    }

    public void setSpecificName(String newSpecificName) {
        specificName = newSpecificName == null ? "" : newSpecificName.toUpperCase();
    }

    public void setRemarks(String newRemarks) {
        // Remarks are upper-cased just like the names.
        remarks = newRemarks == null ? "" : newRemarks.toUpperCase();
    }

    public void setResultSets(int newResultSets) {
        resultSets = newResultSets;
    }

    public void setLanguage(String newLanguage) {
        language = newLanguage;
    }

    public void setDeterministic(boolean newDeterministic) {
        deterministic = newDeterministic;
    }

    public void setCalledOnNullInput(boolean newCalledOnNullInput) {
        calledOnNullInput = newCalledOnNullInput;
    }

    public void setDataAccess(SqlDataAccess newDataAccess) {
        dataAccess = newDataAccess;
    }

    public void setParameterStyle(ParameterStyle newParameterStyle) {
        parameterStyle = newParameterStyle;
    }

    public void setParameters(ArrayList newParameters) {
        parameters = newParameters == null ? new ArrayList() : newParameters;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getUnqualifiedName() {
        return routineName;
    }

    public String getProcedureName() {
        return routineName;
    }

    public String getSpecificName() {
        return specificName;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getResultSets() {
        return resultSets;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isDeterministic() {
        return deterministic;
    }

    public SqlDataAccess getDataAccess() {
        return dataAccess;
    }

    public ParameterStyle getParameterStyle() {
        return parameterStyle;
    }

    @Override
    public ArrayList getParameters() {
        return parameters;
    }

    @Override
    public void addParameter(RoutineParameter param) {
        parameters.add(param);
    }

    @Override
    public abstract StringBuilder buildSql();

    public static String getParameterTypeName(int type) {
        try {
            // An out-of-range index, including a negative one, falls back to a placeholder name
            // instead of throwing.
            return RoutineColumns.parameterModes[type];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return "UNKNOWN PARAMETER TYPE";
        }
    }

    public static int getParameterTypeIndex(String typeName) {
        for (int i = 0; i < RoutineColumns.parameterModes.length; i++) {
            if (RoutineColumns.parameterModes[i].equals(typeName)) {
                return i;
            }
        }
        // An unmatched name maps to index 0, the same index as the first mode.
        return 0;
    }

    public static boolean isValidName(String s) {
        return SurveyorUtilities.isNonBlank(s);
    }

    @Override
    public String toString() {
        // A blank routine name prints as an empty string rather than as a bare qualifier.
        if (SurveyorUtilities.isBlank(routineName)) {
            return "";
        }
        return getComment();
    }

    @Override
    public String getRoutineName() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    @Override
    public String getSchemaName() {
        // Returns the unqualified routine name, not schemaName.
        return this.getUnqualifiedName();
    }

    public String getQualifier() {
        return getModuleName();
    }

    @Override
    public String getComment() {
        String comment = "";

        if (!SurveyorUtilities.isBlank(getQualifier())) {
            // With module PAY and routine name CALC, the result is PAY, then the separator for
            // bodyType, then CALC; a blank module yields just CALC.
            comment = getQualifier() + SqlTypeUtil.separatorFor(getRoutineName());
        }
        comment += getSchemaName();
        return comment;

    }
}
