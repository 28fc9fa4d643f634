/*
 * Loads column metadata for the selected tables, then moves the wizard to the clause card.
 * doInBackground marks the wizard busy, makes sure the system is connected, and loads columns only
 * for tables that have none yet; an SQL failure is shown in a dialog. execute clears the busy
 * state and creates the clause panel on the first visit, seeding the preview for insert or update
 * through a ColumnEvent. On later visits it rebuilds stale tabs or resets the clauses. It then
 * flips to the next card.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

class ColumnLoadTask extends BackgroundTask 
{
	final SqlWizard wizard;
	final VDSystem system;
	
	ColumnLoadTask(SqlWizard wizard, VDSystem system)
	{		
		super();
		this.wizard = wizard;
		this.system = system;
	}
	
	@Override
	public Object doInBackground()
	{
		try
		{
			wizard.setBusyState(true);
			// If no connection can be made, no columns are loaded. The busy flag set above stays
			// on until execute clears it.
			if(!wizard.mainApp.connectionManager.ensureConnected(system))
				return null;
			ArrayList tables = wizard.getTables();			
			for(Iterator i = tables.iterator(); i.hasNext();)
			{
				DBTable tbl = (DBTable)i.next();
				// Tables that already have columns are skipped, so going back and forward again
				// does not reload them.
				if(tbl.getColumnCount() == 0)
					tbl.loadColumns(wizard.mainApp, system);
			}
		} catch(Exception ex)
		{
			ex.printStackTrace();
			if(ex instanceof SQLException)
				MessageDialogs.showSqlError(Main.getParentFrame(wizard), (SQLException)ex);	
		}
		return null;
	}

	@Override
	public void execute() 
	{
		wizard.setBusyState(false);
		if(wizard.clausePanel == null)
		{
			wizard.clausePanel = new ClausePanel(wizard);
			wizard.cardPanel.add(wizard.clausePanel, "sqlWizardTabbedPanel");
			// For insert and update, the event carries the values editor's template as its alias
			// text. buildSql then emits that text instead of a header.
			if(wizard.getStatementType() == 1)
			{
				ColumnEvent state = new ColumnEvent(wizard, 12);
				state.setAlias(wizard.clausePanel.getValuesColumns());
				wizard.applyState(state);
			} else
			if(wizard.getStatementType() == 2)
			{
				ColumnEvent state = new ColumnEvent(wizard, 13);
				state.setAlias(wizard.clausePanel.getValuesColumns());
				wizard.applyState(state);
			} else
				wizard.updateSqlText();
		} else
		if(wizard.clausePanel.isStale())
		{
			wizard.clausePanel.rebuildTabs();
			if(wizard.getStatementType() == 1)
				wizard.sqlTextArea.setText(wizard.clausePanel.getValuesColumns());
			else
				wizard.updateSqlText();
		} else
		if(wizard.wizardState.getIndex() == 1)
			wizard.clausePanel.resetClauses();
		// The clause card is always the one after the table card, so a single next() reaches it.
		wizard.cardLayout.next(wizard.cardPanel);
		wizard.nextButton.setEnabled(false);
		wizard.previousButton.setEnabled(true);
	}
}
