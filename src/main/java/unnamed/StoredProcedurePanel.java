/*
 * Preference panel that chooses how stored procedures connect: the default connection or a custom
 * JDBC data source. It maps ConnectionModePanel's selection to and from the stored mode values 0
 * and 1.
 */
package unnamed;

import com.evtenia.surveyor.VDPrefs;

import javax.swing.JPanel;

/**
 * Preference Panel for the stored procedure connection
 */
public class StoredProcedurePanel extends PanelBase {
    public static int CONNECTION_DEFAULT = 0;
    public static int CONNECTION_CUSTOM = 1;
    private ConnectionModePanel procedurePanel;

    public StoredProcedurePanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        procedurePanel = new ConnectionModePanel("Procedure Connection");

        return procedurePanel;
    }

    @Override
    public void initialize() {
        // Any stored value other than 0 loads the saved data source, but only 1 also selects
        // custom mode.
        if (CONNECTION_DEFAULT == prefs.getStoredProcedureExecuteConnection()) {
            procedurePanel.selectDefault();
        } else {
            if (CONNECTION_CUSTOM == prefs.getStoredProcedureExecuteConnection()) {
                procedurePanel.setCustomSelected(true);
            }
            procedurePanel.getDetailsPanel().setDataSource(prefs.getStoredProcedureJDBCDataSource());
        }
    }

    @Override
    public void refresh() {
        // Default mode clears the saved data source to null. Any other selection saves the data
        // source, and the mode value is written only when custom is selected, so otherwise the
        // stored mode is left unchanged.
        if (procedurePanel.isDefaultSelected()) {
            prefs.setStoredProcedureExecuteConnection(CONNECTION_DEFAULT);
            prefs.setStoredProcedureJDBCDataSource(null);

        } else {
            if (procedurePanel.isCustomSelected()) {
                prefs.setStoredProcedureExecuteConnection(CONNECTION_CUSTOM);
            }
            prefs.setStoredProcedureJDBCDataSource(procedurePanel.getDetailsPanel().getDataSource());
        }
    }
}
