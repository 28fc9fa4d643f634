/*
 * Models a function whose body is an external program, adding a language, a program name, the
 * program's library and a parameter style to an OptionedRoutine. buildSql extends the base routine
 * SQL with LANGUAGE, EXTERNAL and PARAMETER STYLE clauses, in that order.
 */
package unnamed;

/**
 * A function whose body is an external program: language, program library and name, and
 * parameter style.
 */
public class ExternalFunction extends OptionedRoutine {

    private String language = null;
    private String programName = null;
    /**
     * The program's library.
     */
    private String programOptions = null;
    private ParameterStyle parameterStyle = null;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramOptions() {
        return programOptions;
    }

    public void setProgramOptions(String programOptions) {
        this.programOptions = programOptions;
    }

    public ParameterStyle getParameterStyle() {
        return parameterStyle;
    }

    public void setParameterStyle(ParameterStyle parameterStyle) {
        this.parameterStyle = parameterStyle;
    }

    /**
     * Adds LANGUAGE, the EXTERNAL clause and PARAMETER STYLE to the options, as Procedure does.
     */
    @Override
    public StringBuilder buildSql() {
        StringBuilder sql = super.buildSql();
        // An empty base statement is returned as is, so no clauses are added to nothing.
        if (sql.length() == 0) {
            return sql;
        }
        // LANGUAGE is written only when a non-blank language is set.
        if (!SurveyorUtilities.isBlank(language)) {
            sql.append("LANGUAGE " + language + " \n");
        }
        // The EXTERNAL clause is always appended once the base SQL is non-empty.
        sql.append(RoutineSql.buildExternalClause(programName, programOptions, language,
                getRoutineName()));
        // A null or EMPTY style is left out; with a null style only the closing " \n" follows the
        // EXTERNAL clause.
        if (parameterStyle != null && parameterStyle != ParameterStyle.EMPTY) {
            sql.append("PARAMETER STYLE " + parameterStyle.getName());
        }
        sql.append(" \n");
        return sql;
    }
}
