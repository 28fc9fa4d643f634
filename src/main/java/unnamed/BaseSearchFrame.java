/*
 * Provides the shared skeleton for search windows: a filter panel holding an ObjectCountLabel, a
 * vertical Search/Close/Reset All button column, an Open/Save Filter menu with matching toolbar
 * buttons, and a card panel. The buttons report to one ButtonActionListener, which calls back into
 * search, closeWindow and resetAll, so subclasses supply the search, reset and card behaviour
 * through the abstract methods. The create methods only build components and store them in the
 * protected fields; this class adds none of them to itself, and each create method must run before
 * code reads the field it sets.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public abstract class BaseSearchFrame 
	extends BasePanel {

	protected JPanel buttonPanel,filterPanel;
	protected JPanel cardPanel;
	protected JButton searchButton;
	protected ObjectCountLabel filterEditor;
	protected SortableTable[] filterRows;
	protected String title;
	protected String systemName;
	/**
	 * menuLabels and menuIcons are parallel arrays: entry i of each describes the same menu item
	 * and the same toolbar button.
	 */
	public final static String[] menuLabels={
		 "Open Filter","Save Filter"};
	public final static String[] menuIcons={
		 "open.gif","save.gif"};
	protected TextIconTableCellRenderer filterModel = new TextIconTableCellRenderer();

	public BaseSearchFrame()
	{
	   super();
	}

	protected void createFilterPanel()
	{
	   filterPanel = new JPanel();
	   filterPanel.setLayout(new BorderLayout(0, 0));
	   filterEditor = new ObjectCountLabel();
	   filterPanel.add(filterEditor, BorderLayout.CENTER);
	   filterPanel.setBorder(BorderFactory.createEtchedBorder());
	}

	protected void createButtonPanel()
	{
	   buttonPanel = new JPanel(new VerticalLayout(5));
	   buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5, 5,5));
	   searchButton = new JButton("Search");
	   buttonPanel.add(searchButton);
	   JButton closeButton = new JButton("Close");
	   buttonPanel.add(closeButton);
	   JButton resetButton = new JButton("Reset All");
	   buttonPanel.add(resetButton);
	   searchButton.setMnemonic('S');
	   closeButton.setMnemonic('C');
	   resetButton.setMnemonic('R');

	   // One listener serves all three buttons and tells them apart by action command, which for
	   // these buttons is their label text, so changing a label also means changing the matching
	   // string in ButtonActionListener.
	   ButtonActionListener listener = new ButtonActionListener(this);
	   searchButton.addActionListener(listener);
	   closeButton.addActionListener(listener);
	   resetButton.addActionListener(listener);


	}

	protected JMenu createMenu(String name, 
							   char mnemonic,
							   ActionListener listener)
	{
	   // mnemonics and acells are indexed by the same i as menuLabels, so each needs at least
	   // menuLabels.length entries; index 0 gives Open Filter the O mnemonic and Ctrl+O, index 1
	   // gives Save Filter S and Ctrl+S.
	   char[] mnemonics={
			 'O',
			 'S'};
	   KeyStroke[] acells=new KeyStroke[]{
			 KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false),
			 KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, false)};
		JMenu menu=new JMenu(name);
	   menu.setMnemonic(mnemonic);
	   for (int i=0;i<menuLabels.length;i++)
	   {
		  JMenuItem item=new JMenuItem(menuLabels[i]);
		  if (menuIcons[i]!=null)
			 item.setIcon(Main.resources.getIcon(menuIcons[i]));
		  if (mnemonics[i]!=' ')
			 item.setMnemonic(mnemonics[i]);
		  if (acells[i]!=null)
				item.setAccelerator(acells[i]);
		  item.addActionListener(listener);
		  menu.add(item);
		  if (i==2||i==5||i==7)
		  {
			 menu.add(new JSeparator(SwingConstants.HORIZONTAL));
		  }
	   }
	   return menu;
	}

	protected void addToolBarButtons(JToolBar toolBar,
									 ActionListener listener)
	{
	   for (int i=0;i<menuLabels.length;i++)
	   {
		  DropDownButton button = new DropDownButton(' ');
		  button.addItem(Main.resources.getIcon(menuIcons[i]),
						 menuLabels[i],
						 menuLabels[i]);
		  button.setToolTipText(menuLabels[i]);
		  button.addActionListener(listener);
		  toolBar.add(button);
		  // Pinning minimum and maximum to the preferred size keeps the toolbar's layout from
		  // stretching or squeezing each button.
		  button.setMinimumSize(button.getPreferredSize());
		  button.setMaximumSize(button.getPreferredSize());
	   }
	}

	protected void closeWindow()
	{
	   SurveyorUtilities.disposeWindow(this);
	}

	//Abstract operations

	public abstract void resetAll();
	protected abstract void search();
	protected abstract void resetResultTables();
	protected abstract void showCard(int card);
	protected JPanel createCardPanel()
	{
	   JPanel panel = new JPanel();
	   panel.setLayout(new BorderLayout(0, 0));
	   // cardPanel keeps the CardLayout panel itself, while the caller receives the BorderLayout
	   // wrapper to place in its window.
	   cardPanel = new JPanel(new CardLayout());
	   panel.add(cardPanel, BorderLayout.CENTER);
	   return panel;
	}

}
