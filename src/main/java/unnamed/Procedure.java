/*
 * Describes an SQL procedure and renders it as a CREATE PROCEDURE statement. The shorter
 * constructors call the full one, which passes the shared options to the parent and normalises the
 * external name and body. buildSql then reads those fields and inherited ones in a fixed clause
 * order: parameters, result sets, language, specific name, determinism, data access, null input,
 * external clause and parameter style. A blank routine name yields an empty builder.
 */
package unnamed;

import java.util.ArrayList;

public class Procedure extends RoutineDescription {

    protected String externalName = null;
    protected String body = null;

    public Procedure() {
        this(null, null, null, null);
    }

    /**
     * Creates a procedure with default options
     */
    public Procedure(String schemaName, String moduleName, String routineName,
            String remarks) {
        // Defaults: a resultSets value of -1 suppresses the RESULT SETS clause, and the EMPTY data
        // access and null parameter style leave their clauses out.
        this(schemaName, moduleName, routineName, remarks, null, -1, null,
                false, false, SqlDataAccess.EMPTY, null, null, null);
    }

    /**
     * Creates a procedure with the given values
     */
    public Procedure(String schemaName, String moduleName, String routineName,
            String remarks, String specificName, int resultSets, String language,
            boolean deterministic, boolean calledOnNullInput,
            SqlDataAccess dataAccess, String externalName, String body,
            ParameterStyle parameterStyle) {

        super(schemaName, moduleName, routineName, remarks, specificName,
                resultSets, language, deterministic, calledOnNullInput,
                dataAccess, parameterStyle);

        setExternalName(externalName);
        setBody(body);
    }

    public void setExternalName(String newExternalName) {
        // Null becomes an empty string and anything else is upper-cased, so after construction
        // getExternalName returns a non-null value.
        externalName = newExternalName == null ? "" : newExternalName.toUpperCase();
    }

    public void setBody(String newBody) {
        // Unlike the external name, the body keeps its case; null becomes empty.
        body = newBody == null ? "" : newBody;
    }

    public String getExternalName() {
        return externalName;
    }

    public String getBody() {
        return body;
    }

    @Override
    public StringBuilder buildSql() {
        StringBuilder ret = new StringBuilder();

        // Only declarable parameters are listed, and the separator logic below indexes this
        // filtered list rather than the full one.
        ArrayList tmpParams = RoutineParameter.filterDeclarable(parameters);

        if (routineName == null || routineName.trim().length() == 0) {
            return ret;
        }

        ret.append("CREATE PROCEDURE");
        ret.append(" ");
        ret.append(getComment());
        ret.append(" \n");
        ret.append("( \n");
        for (int i = 0; i < tmpParams.size(); i++) {
            RoutineParameter param = (RoutineParameter) tmpParams.get(i);
            String paramDeclaration = param.toDeclaration();
            if (paramDeclaration != null) {
                ret.append("\t" + paramDeclaration);
            }
            // Every parameter but the last ends with ", \n" and the last with " \n"; with two
            // parameters the first line gets the comma. A null declaration still gets its
            // separator.
            if (i < tmpParams.size() - 1) {
                ret.append(", \n");
            } else {
                ret.append(" \n");
            }
        }
        ret.append(") \n");
        if (resultSets >= 0) {
            ret.append("RESULT SETS " + resultSets + " \n");
        }
        String lang = getLanguage();
        if (lang != null && lang.trim().length() != 0) {
            ret.append("LANGUAGE " + lang + " \n");
        }
        if (specificName != null && specificName.trim().length() != 0) {
            ret.append("SPECIFIC ");
            // The specific name is qualified with the module name and the separator chosen for
            // getRoutineName() only when a module name is set.
            if ((moduleName != null) && (moduleName.trim().length() != 0)) {
                ret.append(moduleName
                        + SqlTypeUtil.separatorFor(getRoutineName()));
            }
            ret.append(specificName + " \n");
        }
        ret.append(deterministic ? "DETERMINISTIC \n" : "NOT DETERMINISTIC \n");

        SqlDataAccess da = getDataAccess();
        if (da != null && da != SqlDataAccess.EMPTY) {
            ret.append(da.getFullName() + " \n");
        }
        if (calledOnNullInput) {
            ret.append("CALLED ON NULL INPUT \n");
        }
        // RoutineSql builds the external clause from the body, the external name and the language.
        ret.append(RoutineSql.buildExternalClause(body, externalName, lang,
                getRoutineName()));
        if (getParameterStyle() != null
                && getParameterStyle() != ParameterStyle.EMPTY) {
            ret.append("PARAMETER STYLE " + getParameterStyle().getName());
        }
        ret.append(" \n");

        return ret;
    }
}
