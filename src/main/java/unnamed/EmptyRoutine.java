/*
 * A routine whose SQL builder returns null, so it produces no statement.
 */
package unnamed;

public class EmptyRoutine extends BaseRoutine {

    @Override
    public StringBuilder buildSql() {
        return null;
    }
}
