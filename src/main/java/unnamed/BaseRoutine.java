package unnamed;

import com.evtenia.surveyor.sql.DBDataType;

import java.util.ArrayList;

/**
 * Base of the user-defined functions: library, name, specific name, remarks, return type and
 * parameters. Subclasses build the CREATE FUNCTION statement.
 */
public abstract class BaseRoutine implements SqlRoutine {

    protected String schema = "";
    protected String name = "";
    protected String specificName = "";
    protected String tailName = "";
    protected DBDataType returnType = new DBDataType();
    protected ArrayList parameters = new ArrayList();

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema == null ? "" : schema;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getSpecificName() {
        return specificName;
    }

    public void setSpecificName(String specificName) {
        this.specificName = specificName == null ? "" : specificName;
    }

    /**
     * The function's remarks, written by COMMENT ON FUNCTION.
     */
    public String getTailName() {
        return tailName;
    }

    public void setTailName(String tailName) {
        this.tailName = tailName == null ? "" : tailName;
    }

    public DBDataType getReturnType() {
        return returnType;
    }

    public void setReturnType(DBDataType returnType) {
        this.returnType = returnType == null ? new DBDataType() : returnType;
    }

    @Override
    public ArrayList getParameters() {
        return parameters;
    }

    @Override
    public void addParameter(RoutineParameter parameter) {
        parameters.add(parameter);
    }

    /**
     * The naming convention, as Routine gives it: it picks the separator of qualified names.
     */
    @Override
    public String getRoutineName() {
        return "sql";
    }

    /**
     * The function name, as Routine gives its routine name here.
     */
    @Override
    public String getSchemaName() {
        return getName();
    }

    /**
     * The qualified name, e.g. LIB.FUNC; a blank library gives just FUNC.
     */
    @Override
    public String getComment() {
        String comment = "";
        if (!SurveyorUtilities.isBlank(getSchema())) {
            comment = getSchema() + SqlTypeUtil.separatorFor(getRoutineName());
        }
        return comment + getName();
    }

    @Override
    public abstract StringBuilder buildSql();

    @Override
    public String toString() {
        if (SurveyorUtilities.isBlank(name)) {
            return "";
        }
        return getComment();
    }
}
