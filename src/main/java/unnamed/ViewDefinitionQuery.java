/*
 * Prepares and caches a statement that reads a view's SQL text by schema and name. It tries
 * QSYS2.SYSVIEWS first and falls back to QSYS2.VIEWS.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ViewDefinitionQuery implements ConstraintStatementProvider {
    private PreparedStatement viewDefinitionStatement;

    public ViewDefinitionQuery() {
    }

    public PreparedStatement prepareViewDefinition(Connection connection) {
        try {
            if (viewDefinitionStatement == null) {
                viewDefinitionStatement = connection.prepareStatement("SELECT VIEW_DEFINITION FROM QSYS2.SYSVIEWS where TABLE_SCHEMA = ? and TABLE_NAME = ? ");
            }
        } catch (SQLException sysviewsError) {
            // If both prepares fail, null is returned. The field stays null, so the next call
            // tries again.
            System.err.println("getPS_ViewDef");
            try {
                viewDefinitionStatement = connection.prepareStatement("SELECT VIEW_DEFINITION FROM QSYS2.VIEWS where TABLE_SCHEMA = ? and TABLE_NAME = ? ");
            } catch (SQLException e) {
                System.err.println("getPS_ViewDef_2");
            }
        }
        return viewDefinitionStatement;
    }

    public PreparedStatement prepareUpdate(Connection connection) {
        return prepareViewDefinition(connection);
    }
}
