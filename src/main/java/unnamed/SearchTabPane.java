/*
 * Base for the tabbed criteria panes. Each subclass reports its result table type, resets itself
 * and enables its panels, and applySearch pushes that table type to the owning search panel and
 * then refreshes it.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;

import javax.swing.JTabbedPane;

abstract class SearchTabPane extends JTabbedPane {

	final SqlSearchPanel searchPanel;

	SearchTabPane(SqlSearchPanel owner) {
		super();
		this.searchPanel = owner;
	}

	public abstract void reset();

	public abstract SQLSearchPanelTableType getTableType();

	public abstract void setPanelEnabled(boolean isEnabled);

	public void applySearch() {
		searchPanel.setTableType(getTableType());
		searchPanel.refreshTableType();
	}

}
