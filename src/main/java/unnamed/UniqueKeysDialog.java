/*
 * Shows the unique keys of one table in a list with New, Properties and Delete buttons. After each
 * action the list is rebuilt from dbTable through reloadKeys, so the table object alone decides
 * what the list shows. dropMode controls deletion: value 2 runs ALTER TABLE on the system's JDBC
 * connection and logs it to sqlLog before updating the table object, while any other value only
 * updates the table object. New and Properties pass the same table, system, mode and log to
 * UniqueKeyDialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;
import com.evtenia.surveyor.sql.DBUniqueKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class UniqueKeysDialog extends BasePanel implements ActionListener {
    protected JList keyList = null;

    protected DefaultListModel keyListModel = null;

    protected JButton newButton = null;

    protected JButton propertiesButton = null;

    protected JButton deleteButton = null;

    /**
     * Default 1; dropSelectedKeys treats only 2 as a request to change the database.
     */
    protected int dropMode = 1;

    protected Main mainApp = null;

    protected VDSystem vdSystem = null;

    protected DBTable dbTable = null;

    /**
     * Receives each ALTER TABLE text that dropKeyWithSql runs successfully, and is also handed to
     * UniqueKeyDialog.
     */
    protected TableDefinitionDialog sqlLog = null;

    public UniqueKeysDialog(Main mainApp, VDSystem vdSystem, DBTable table, int dropMode,
            TableDefinitionDialog sqlLog) {
        setSize(600, 300);
        setName("Unique Keys");
        setLayout(new BorderLayout(10, 10));

        this.vdSystem = vdSystem;
        this.mainApp = mainApp;
        this.dbTable = table;
        this.dropMode = dropMode;
        this.sqlLog = sqlLog;

        add(new JLabel("Unique Keys"), BorderLayout.NORTH);
        add(createKeyListPane(), BorderLayout.CENTER);
        add(createButtonPane(), BorderLayout.EAST);

        // Must come last, because it fills keyListModel, which createKeyListPane creates.
        reloadKeys();
    }

    protected Container createKeyListPane() {
        keyListModel = new DefaultListModel();
        keyList = new JList(keyListModel);

        JScrollPane pane = new JScrollPane(keyList);

        return pane;
    }

    protected Container createButtonPane() {
        Box bbox = new Box(BoxLayout.Y_AXIS);

        newButton = new JButton("     New     ");
        propertiesButton = new JButton("Properties");
        deleteButton = new JButton("   Delete   ");

        newButton.setMnemonic('N');
        propertiesButton.setMnemonic('P');
        deleteButton.setMnemonic('D');

        newButton.addActionListener(this);
        propertiesButton.addActionListener(this);
        deleteButton.addActionListener(this);

        bbox.add(Box.createVerticalGlue());
        bbox.add(newButton);
        bbox.add(Box.createVerticalStrut(15));
        bbox.add(propertiesButton);
        bbox.add(Box.createVerticalStrut(15));
        bbox.add(deleteButton);
        bbox.add(Box.createVerticalGlue());

        return bbox;
    }

    /**
     * List entries are later cast to DBUniqueKey in editKey and dropSelectedKeys, so every element
     * of this vector must be one.
     */
    protected void reloadKeys() {
        keyListModel.removeAllElements();

        Vector keys = dbTable.getUniqueKeyNames();

        for (int i = 0; i < keys.size(); i++)
            keyListModel.addElement(keys.elementAt(i));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(newButton))
            newKey();
        else if (e.getSource().equals(propertiesButton))
            editKey();
        else if (e.getSource().equals(deleteButton)) {
            // The drop runs synchronously between the two busy-state calls.
            setBusyState(true);
            dropSelectedKeys();
            setBusyState(false);
        }
    }

    protected void dropSelectedKeys() {
        Object key;
        Object[] keys = keyList.getSelectedValues();

        // An empty selection shows an error and drops nothing.
        if (keys == null || keys.length == 0) {
            MessageDialogs.showError(this, "Please Select a Key from the list. ");

            return;
        }

        String message = "Are you sure you want to drop the selected Unique Key(s)? ";

        int res = JOptionPane.showConfirmDialog(this, message, "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Any answer but Yes, including closing the prompt, cancels all drops.
        if (res != JOptionPane.YES_OPTION)
            return;

        for (int i = 0; i < keys.length; i++) {
            key = keys[i];

            // mode 2 drops the key on the database right away, otherwise only the table definition changes
            if (dropMode == 2)
                dropKeyWithSql((DBUniqueKey) key);
            else
                dbTable.dropUniqueKey((DBUniqueKey) key);
        }

        // In mode 2 a key whose ALTER TABLE failed is still in dbTable, so it reappears after this
        // reload. Example: selecting UK1 and UK2 when only UK2's statement fails leaves UK2
        // listed.
        reloadKeys();
    }

    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    protected void newKey() {
        UniqueKeyDialog dialog = new UniqueKeyDialog(dbTable, mainApp, vdSystem, dropMode, sqlLog);
        new PanelDialog(this, dialog, true);

        // Reloads after the key dialog so that a newly added key shows up.
        reloadKeys();
    }

    protected void editKey() {
        // With several rows selected, getSelectedValue gives only the first one.
        DBUniqueKey key = (DBUniqueKey) keyList.getSelectedValue();

        if (key == null) {
            MessageDialogs.showError(this, "Please Select a Key from the list. ");

            return;
        }

        UniqueKeyDialog dialog = new UniqueKeyDialog(dbTable, key, mainApp, vdSystem, dropMode, sqlLog);
        new PanelDialog(this, dialog, true);

        reloadKeys();
    }

    protected void dropKeyWithSql(DBUniqueKey key) {
        Statement stmt = null;
        // Built from the toString forms of the table and key; if they print as LIB.T1 and UK1, the
        // statement is "ALTER TABLE LIB.T1 DROP CONSTRAINT UK1".
        String sql = "ALTER TABLE " + dbTable + " DROP CONSTRAINT " + key;

        try {
            stmt = mainApp.connectionManager.getJdbcConnection(vdSystem).createStatement();
            stmt.executeUpdate(sql);
            // The table object and the log are updated only after executeUpdate returns; an
            // SQLException skips both and shows an error instead.
            dbTable.dropUniqueKey(key);
            sqlLog.appendSql(sql);
        } catch (SQLException e) {
            MessageDialogs.showSqlError(Main.getParentFrame(this), e);
        } finally {
            try {
                stmt.close();
                stmt = null;
            } catch (Exception ex) {
            }
        }
    }
}
