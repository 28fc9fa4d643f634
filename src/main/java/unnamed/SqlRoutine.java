/*
 * Contract for a routine definition that collects RoutineParameter objects and renders its SQL
 * through buildSql.
 */
package unnamed;

import java.util.ArrayList;

public interface SqlRoutine {

    public String getRoutineName();
    public void addParameter(RoutineParameter parameter);
    public StringBuilder buildSql();
    public String getSchemaName();
    public String getComment();

    @SuppressWarnings("rawtypes")
    public ArrayList getParameters();

}
