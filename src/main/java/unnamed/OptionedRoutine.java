/*
 * Keeps five function options and writes them into a CREATE FUNCTION statement. The defaults give
 * NOT DETERMINISTIC, EXTERNAL ACTION, NOT FENCED and DISALLOW PARALLEL, with no data-access
 * clause. Callers set the options through the setters. buildSql reads them together with the
 * inherited name, parameters, schema and specific name.
 */
package unnamed;

/**
 * A function with the options of CREATE FUNCTION: SQL data access, deterministic, external
 * action, fenced and parallel. buildSql writes the statement up to those options.
 */
public abstract class OptionedRoutine extends BaseRoutine {

    /**
     * EMPTY works like null here: buildSql writes no data-access line for either.
     */
    protected SqlDataAccess dataAccess = SqlDataAccess.EMPTY;
    protected boolean deterministic = false;
    /**
     * Stored in negated form, so true writes NO EXTERNAL ACTION and false writes EXTERNAL ACTION.
     */
    protected boolean noExternalAction = false;
    protected boolean fenced = false;
    protected boolean allowParallel = false;

    /**
     * Reads the catalog's YES/NO text, e.g. the EXTERNAL_ACTION column of the function search.
     */
    public static boolean isValidText(String text) {
        return SurveyorUtilities.isYesText(text);
    }

    public SqlDataAccess getDataAccess() {
        return dataAccess;
    }

    public void setDataAccess(SqlDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    public boolean isDeterministic() {
        return deterministic;
    }

    public void setDeterministic(boolean deterministic) {
        this.deterministic = deterministic;
    }

    public boolean isNoExternalAction() {
        return noExternalAction;
    }

    public void setNoExternalAction(boolean noExternalAction) {
        this.noExternalAction = noExternalAction;
    }

    public boolean isFenced() {
        return fenced;
    }

    public void setFenced(boolean fenced) {
        this.fenced = fenced;
    }

    public boolean isAllowParallel() {
        return allowParallel;
    }

    public void setAllowParallel(boolean allowParallel) {
        this.allowParallel = allowParallel;
    }

    /**
     * A blank function name gives an empty builder. The parameters are listed as in
     * Procedure.buildSql, then RETURNS, SPECIFIC and the options, one a line.
     */
    @Override
    public StringBuilder buildSql() {
        StringBuilder sql = new StringBuilder();
        if (SurveyorUtilities.isBlank(name)) {
            return sql;
        }
        // Only declarable parameters are listed, and commas are placed by position in this
        // filtered list.
        java.util.ArrayList params = RoutineParameter.filterDeclarable(parameters);
        sql.append("CREATE FUNCTION ");
        sql.append(getComment());
        sql.append(" \n");
        sql.append("( \n");
        // For two parameters a and b, this writes a tab, a's declaration and ", \n", then a tab,
        // b's declaration and " \n". A null declaration still gets its separator.
        for (int i = 0; i < params.size(); i++) {
            String declaration = ((RoutineParameter) params.get(i)).toDeclaration();
            if (declaration != null) {
                sql.append("\t" + declaration);
            }
            if (i < params.size() - 1) {
                sql.append(", \n");
            } else {
                sql.append(" \n");
            }
        }
        sql.append(") \n");
        // The return type is formatted as a nameless function parameter. No space is added after
        // RETURNS, so any spacing comes from toDeclaration.
        RoutineParameter result = new RoutineParameter(RoutineKind.FUNCTION);
        result.setNameOmitted(true);
        result.setDataType(getReturnType());
        sql.append("RETURNS" + result.toDeclaration() + " \n");
        if (!SurveyorUtilities.isBlank(specificName)) {
            sql.append("SPECIFIC ");
            // The schema is prefixed only when it is not blank, joined by the separator chosen for
            // the routine name. A blank specific name drops the whole SPECIFIC line.
            if (!SurveyorUtilities.isBlank(schema)) {
                sql.append(schema + SqlTypeUtil.separatorFor(getRoutineName()));
            }
            sql.append(specificName + " \n");
        }
        // Each remaining option writes one of two lines, so all four appear in every statement.
        sql.append(deterministic ? "DETERMINISTIC \n" : "NOT DETERMINISTIC \n");
        if (dataAccess != null && dataAccess != SqlDataAccess.EMPTY) {
            sql.append(dataAccess.getFullName() + " \n");
        }
        sql.append(noExternalAction ? "NO EXTERNAL ACTION \n" : "EXTERNAL ACTION \n");
        sql.append(fenced ? "FENCED \n" : "NOT FENCED \n");
        sql.append(allowParallel ? "ALLOW PARALLEL \n" : "DISALLOW PARALLEL \n");
        return sql;
    }
}
