/*
 * Hosts one LibraryDetailsPanel in a left-aligned flow and builds a menu bar whose object menu
 * ends with a separator and a refresh item. load forwards to the details panel's quick background
 * reload. isClosable reports the details panel's busy flag, which becomes true after a failed
 * load.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.FlowLayout;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Tab that wraps an LibraryDetailsPanel and exposes an object menu with a refresh item.
 */
public class LibraryGeneralPanel extends TabPanel implements Disposable,
		ContextProvider {

	LibraryDetailsPanel detailsPanel;
	JMenuBar menuBar;
	JMenu menu;
	VDSystem system;
	Main main;
	ObjectReferenceNew objectRef;
	ActionContext actions = null;

	/**
	 * Drops all references; load and isClosable use detailsPanel, so they must only be called
	 * before this.
	 */
	public void dispose() {
		main = null;
		objectRef = null;
		system = null;
		detailsPanel = null;
	}

	public LibraryGeneralPanel(Main parent, ObjectReferenceNew objectRef,
			VDSystem system, Boolean ibmi) {
		main = parent;
		this.objectRef = objectRef;
		this.system = system;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		detailsPanel = new LibraryDetailsPanel(parent, objectRef, system, ibmi);
		add(detailsPanel);
		menuBar = new JMenuBar();
		// The menu is created once in the constructor and returned unchanged by getMenuBar.
		menu = MenuFactory.createObjectMenu(this, parent, system.getSystem(), false, false, false,'@');
		MenuFactory.setMainMenuLabel(menu);
		menu.addSeparator();
		JMenuItem refreshItem = MenuFactory.createRefreshItem(this);
		menu.add(refreshItem);
		menuBar.add(menu);
	}

	public ActionContext getContext() {
		return actions;
	}

	public void refresh() {
		// actions stays null until this runs, so getContext returns null before the first refresh.
		actions = new ActionContext(main, system, objectRef,this);
	}

	public JMenuBar getMenuBar()
	{
		return menuBar;
	}

	public void load()
	{
		detailsPanel.reload();
	}

	@Override
	public boolean isClosable()
	{
		return detailsPanel.busy;
	}
}
