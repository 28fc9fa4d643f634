/*
 * Keeps a list model in step with dbTable's foreign keys: the constructor builds the list and
 * buttons, then loads the keys, and every button handler reloads the list after its work. New and
 * Properties hand dbTable, the mode and sqlLog to a ForeignKeyDialog shown through PanelDialog.
 * Delete asks once for confirmation, then removes each selected key, either with an ALTER TABLE
 * statement on the system's JDBC connection or only from the in-memory table. A busy state covers
 * the whole delete step.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBForeignKey;
import com.evtenia.surveyor.sql.DBTable;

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

/**
 * Lists a table's foreign keys and offers new, properties and delete actions. In mode 2 a delete
 * drops the key on the database at once; otherwise it only changes the table definition. The mode
 * is passed on to ForeignKeyDialog unchanged.
 */
public class ForeignKeysDialog extends BasePanel implements ActionListener {
    protected JList keyList = null;

    protected DefaultListModel keyListModel = null;

    protected JButton newButton = null;

    protected JButton propertiesButton = null;

    protected JButton deleteButton = null;

    protected int mode = 1;

    protected Main mainApp = null;

    protected VDSystem vdSystem = null;

    protected DBTable dbTable = null;

    protected TableDefinitionDialog sqlLog = null;

    public ForeignKeysDialog(DBTable table, Main mainApp, VDSystem vdSystem, int mode,
            TableDefinitionDialog sqlLog) {
        setSize(600, 300);
        setName("Foreign Keys");
        setLayout(new BorderLayout(10, 10));

        this.vdSystem = vdSystem;
        this.mainApp = mainApp;
        this.dbTable = table;
        this.mode = mode;
        this.sqlLog = sqlLog;

        add(new JLabel("Foreign Keys"), BorderLayout.NORTH);
        add(createKeyListPane(), BorderLayout.CENTER);
        add(createButtonPane(), BorderLayout.EAST);

        // reloadKeys writes into keyListModel, so it must run after createKeyListPane has created
        // it.
        reloadKeys();
    }

    protected Container createKeyListPane() {
        keyListModel = new DefaultListModel();
        keyList = new JList(keyListModel);

        return new JScrollPane(keyList);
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
     * One entry per key: the first row of each key name.
     */
    protected void reloadKeys() {
        // Clearing first keeps repeated reloads from listing a key twice.
        keyListModel.removeAllElements();

        // dropSelectedKeys and editKey cast list entries to DBForeignKey, so this vector must hold
        // DBForeignKey objects, whose text is what the list shows.
        Vector keys = dbTable.getForeignKeyNames();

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
            // The busy state spans the confirmation and every drop; the early returns in
            // dropSelectedKeys still reach the reset below.
            setBusyState(true);
            dropSelectedKeys();
            setBusyState(false);
        }
    }

    protected void dropSelectedKeys() {
        // Several keys may be selected and are all dropped after a single confirmation.
        Object[] keys = keyList.getSelectedValues();

        if (keys == null || keys.length == 0) {
            MessageDialogs.showError(this, "Please Select a Key from the list. ");

            return;
        }

        int res = JOptionPane.showConfirmDialog(this, "Are you sure you want to drop the selected Foreign Key(s)? ",
                "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (res != JOptionPane.YES_OPTION)
            return;

        // In mode 2 a failed drop shows its SQL error and the loop goes on with the next key,
        // which leaves the failed key in dbTable.
        for (int i = 0; i < keys.length; i++) {
            if (mode == 2)
                dropKeyWithSql((DBForeignKey) keys[i]);
            else
                dbTable.dropForeignKey((DBForeignKey) keys[i]);
        }

        // The reload shows only the keys that are still in dbTable after the drops.
        reloadKeys();
    }

    @Override
    public Insets getInsets() {
        // Every side gets 10 pixels, whatever border is set.
        return new Insets(10, 10, 10, 10);
    }

    protected void newKey() {
        ForeignKeyDialog dialog = new ForeignKeyDialog(dbTable, mainApp, vdSystem, mode, sqlLog);
        new PanelDialog(this, dialog, true);

        reloadKeys();
    }

    protected void editKey() {
        // With several keys selected, getSelectedValue returns the first one, and only that key is
        // edited.
        DBForeignKey key = (DBForeignKey) keyList.getSelectedValue();

        if (key == null) {
            MessageDialogs.showError(this, "Please Select a Key from the list. ");

            return;
        }

        ForeignKeyDialog dialog = new ForeignKeyDialog(dbTable, key, mainApp, vdSystem, mode, sqlLog);
        new PanelDialog(this, dialog, true);

        reloadKeys();
    }

    /**
     * The key is removed from dbTable and the SQL is logged only after the drop succeeds.
     */
    protected void dropKeyWithSql(DBForeignKey key) {
        Statement stmt = null;
        // The table and the key go into the statement through their toString text, e.g. a table
        // shown as LIB.ORDERS and a key shown as FK1 give ALTER TABLE LIB.ORDERS DROP FOREIGN KEY
        // FK1.
        String sql = "ALTER TABLE " + dbTable + " DROP FOREIGN KEY " + key;

        try {
            stmt = mainApp.connectionManager.getJdbcConnection(vdSystem).createStatement();
            stmt.executeUpdate(sql);
            dbTable.dropForeignKey(key);
            sqlLog.appendSql(sql);
        } catch (SQLException e) {
            MessageDialogs.showSqlError(Main.getParentFrame(this), e);
        } finally {
            // The statement is closed whether the drop worked or not, and any error while closing
            // it is ignored.
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception ex) {
            }
        }
    }
}
