/*
 * Panel hosting a tabbed pane of property tabs, with Close and Refresh buttons and an optional
 * menu bar taken from the first tab. The buttons report to actionPerformed: Close disposes the
 * window, and Refresh reloads the selected tab when it is a TabPanel. handleKey maps F5 and Escape
 * to button clicks and Alt+T to focusing the tabs. dispose detaches the panel as listener from
 * both buttons.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class PropertiesDialog extends BasePanel 
	implements Disposable, HasChildren, IdentifiedWindow, ActionListener  {	
	
	JTabbedPane tabs;
	JButton closeButton;
	JButton refreshButton;
	JMenuBar menuBar;
	
	/**
	 * Ensures focus moves to the tabs only on the first activation.
	 */
	boolean firstFocus = true;

	public void dispose() {
		tabs = null;
		closeButton.removeActionListener(this);
		refreshButton.removeActionListener(this);
	}

	public PropertiesDialog(JTabbedPane tabs) {		
		super(new BorderLayout(0, 5));
		
		this.tabs = tabs;
		
		// getPreferredSize returns the current size, so this 632 by 428 size is what layouts see.
		this.setSize(632, 428);
		this.add(tabs, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new SpacedLayout(5));
		closeButton = ButtonFactory.createCloseButton(this);
		buttonPanel.add(closeButton);
        refreshButton = ButtonFactory.createRefreshButton(this);
        buttonPanel.add(refreshButton);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        Main.busyFlagSet = false;
        // The first tab must be a TabPanel; its menu bar, if any, is placed at the top.
        menuBar = ((TabPanel)tabs.getComponentAt(0)).getMenuBar();
        if (menuBar != null)
        	this.add(menuBar, BorderLayout.NORTH);
	}
	
	public Dimension getPreferredSize() {
		return this.getSize();
	}
	
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
        if (action.equals("Close"))
        	SurveyorUtilities.disposeWindow(this);
        else if (action.equals("Refresh")){
        	Component tab = tabs.getComponentAt(tabs.getSelectedIndex());
        	if (tab instanceof TabPanel) {
        		((TabPanel)tab).load();
        	}
        }
	}
	
	public String getTitle() {
		return tabs.getName();
	}
	
	public void onActivated() {
		if (firstFocus) {
			firstFocus = false;
			tabs.requestFocus();
		}
	}

	public JButton getDefaultButton() {
		return closeButton;
	}
	
	/**
	 * Displayable only when the first tab is not closable.
	 */
	public boolean isDisplayable() {
		if (((TabPanel)tabs.getComponentAt(0)).isClosable())
			return false;
		else
			return true;
	}
	
	public void handleKey(KeyEvent e, Component source) {
		if (e.getKeyCode() == KeyEvent.VK_F5) {
			refreshButton.doClick();			
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && (menuBar == null || !menuBar.getMenu(0).isSelected())) {
			closeButton.doClick();
		}
		else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_T)
			tabs.requestFocus();
	}


	/**
	 * The id is "Properties " plus the tabs' own id, which is added only when the tabs implement
	 * IdentifiedWindow.
	 */
	public String getWindowId() {
		String id = "Properties ";
		if (tabs instanceof IdentifiedWindow)
			id += ((IdentifiedWindow)tabs).getWindowId();
		return id;
	}

	/**
	 * Returns null rather than an empty list when the tabs are not Refreshable.
	 */
	public ArrayList getChildren() {
		if (tabs instanceof Refreshable) {
			ArrayList list = new ArrayList(1);
			list.add((Refreshable)tabs);
			return list;
		}
		else
			return null;
	}
	
	
}
