/*
 * Panel with tabs for a table's primary keys, unique keys, foreign keys and indexes, each built
 * with the same table, application, system, mode and sqlRunner. The OK handler itself deals only
 * with primary keys. In mode 2 it drops the existing key constraint and adds the new one over
 * JDBC, logs each statement through sqlRunner, and closes only on success. In other modes it
 * stores the edited keys on the table object and closes. Cancel and Escape close without applying
 * anything.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBPrimaryKey;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class TableAdvancedDialog extends BasePanel implements ActionListener
{
	protected DBTable table = null;
	protected Main application = null;
	protected VDSystem system = null;
	protected JButton okButton = null;
	protected JButton cancelButton = null;
	protected PrimaryKeyEditor primaryKeysPanel = null;
	protected ForeignKeysDialog foreignKeysPanel = null;
	protected IndexListPanel indexesPanel = null;
	protected UniqueKeysDialog tabPanel = null;
	protected int mode = 1;
	protected TableDefinitionDialog sqlRunner = null;

	public TableAdvancedDialog(DBTable table, Main application, VDSystem system, int mode, TableDefinitionDialog sqlRunner)
	{
		setName("Advanced Properties - [" + table + "]");
		setLayout(new BorderLayout());
		setSize(600, 300);
		this.table = table;
		this.application = application;
		this.system = system;
		this.mode = mode;
		this.sqlRunner = sqlRunner;
		add(createTabs(), BorderLayout.CENTER);
		// The buttons are stored as they are created so actionPerformed can tell them apart by
		// event source.
		add(ButtonFactory.createButtonPanel(okButton = ButtonFactory.createOkButton(this), cancelButton = ButtonFactory.createCancelButton(this)), BorderLayout.SOUTH);
	}

	protected Container createTabs()
	{
		JTabbedPane tabs = new JTabbedPane();
		primaryKeysPanel = new PrimaryKeyEditor(table, application, system, mode, this.sqlRunner);
		tabs.add("Primary Keys", primaryKeysPanel);
		tabPanel = new UniqueKeysDialog(application, system, table, mode, this.sqlRunner);
		// JTabbedPane.add(Component) without a title uses the component's name as the tab title.
		tabs.add(tabPanel);
		foreignKeysPanel = new ForeignKeysDialog(table, application, system, mode, this.sqlRunner);
		tabs.add("Foreign Keys", foreignKeysPanel);
		indexesPanel = new IndexListPanel(table, application, system, mode, this.sqlRunner);
		tabs.add("Indexes", indexesPanel);
		return tabs;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(cancelButton))
		{
			SurveyorUtilities.disposeWindow(this);
		}
		if (evt.getSource().equals(okButton))
		{
			// Busy state is cleared at the end of this block even when a failed mode 2 update
			// leaves the window open.
			setBusyState(true);
			// Mode 2 alters an existing table in the database right away
			if (mode == 2)
			{
				if (applyPrimaryKeyChanges())
				{
					SurveyorUtilities.disposeWindow(this);
				}
			}
			else
			{
				table.setPrimaryKeys(primaryKeysPanel.buildPrimaryKeys());
				SurveyorUtilities.disposeWindow(this);
				System.gc();
			}
			setBusyState(false);
		}

	}

	/**
	 * Returns true without running SQL when comparePrimaryKeys reports no change. With schema S,
	 * table T, key P and key schema S it runs "ALTER TABLE S.T DROP CONSTRAINT S.P", then the
	 * statement from getAlterSQLDefinition. On SQLException it shows the error and returns false.
	 * If the drop succeeded but the add failed, the table is left holding an empty key list.
	 */
	protected boolean applyPrimaryKeyChanges()
	{
		boolean noError = true;
		Statement stmt = null;
		Vector existingPKs = table.getPrimaryKeys();
		Vector changedPKs = primaryKeysPanel.buildPrimaryKeys();
		if (DBPrimaryKey.comparePrimaryKeys(existingPKs, changedPKs))
		{
			return noError;
		}
		try
		{
			stmt = application.connectionManager.getJdbcConnection(system).createStatement();
			if (existingPKs.size() > 0)
			{
				// The constraint name and its schema come from the first existing entry only.
				DBPrimaryKey pk = (DBPrimaryKey) existingPKs.get(0);
				StringBuffer buff = new StringBuffer("ALTER TABLE ");
				buff.append(table.getTableSchema());
				buff.append(".");
				buff.append(table.getTableName());
				buff.append(" DROP CONSTRAINT ");
				if (pk.getTableSchema() != null && pk.getTableSchema().trim().length() != 0)
				{
					buff.append(pk.getTableSchema());
					buff.append(".");
				}
				buff.append(pk.getPKName());
				stmt.executeUpdate(buff.toString());
				sqlRunner.appendSql(buff.toString());
				// The old key is gone from the database, so the table no longer holds it.
				table.setPrimaryKeys(new Vector());
			}
			StringBuffer buff = DBPrimaryKey.getAlterSQLDefinition(changedPKs);
			// A null or empty definition means the old key is only dropped and no new key is
			// added.
			if (buff != null && buff.length() != 0)
			{
				stmt.executeUpdate(buff.toString());
				sqlRunner.appendSql(buff.toString());
			}
			// Reached only when every statement succeeded.
			table.setPrimaryKeys(changedPKs);
		}
		catch (SQLException sqle)
		{
			ErrorReporter.showSqlError(this, sqle);
			noError = false;
		}
		// The statement is closed on both the success and error paths, and any failure to close is
		// ignored.
		try
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
		catch (Exception e)
		{
		}
		stmt = null;
		return noError;
	}
	
	@Override
	public void handleKey(KeyEvent e, Component comp)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			// Escape goes through the cancel button so it gets exactly the cancel handling.
			cancelButton.doClick();
		}
	}

}
