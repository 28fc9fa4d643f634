package unnamed;

/**
 * A procedure that the procedure dialog edits: an external procedure or an SQL procedure. Both
 * keep a body, which the dialog's tabs read and write.
 */
public abstract class RoutineDescription extends Routine {

    protected RoutineDescription(String schemaName, String moduleName, String routineName,
            String remarks, String specificName, int resultSets, String language,
            boolean deterministic, boolean calledOnNullInput,
            SqlDataAccess dataAccess, ParameterStyle parameterStyle) {
        super(schemaName, moduleName, routineName, remarks, specificName, resultSets, language,
                deterministic, calledOnNullInput, dataAccess, parameterStyle);
    }

    public abstract String getBody();

    public abstract void setBody(String newBody);
}
