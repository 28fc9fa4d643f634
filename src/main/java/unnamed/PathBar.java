/*
 * Builds the IFS path toolbar: an editable path combo, back and forward history buttons, an up
 * button, a refresh button and an editable filter combo. These are laid out either as one row or,
 * under Nimbus, as two side-by-side panels. Every control reports to actionPerformed, which routes
 * by event source; path and filter actions check the path in loadTable and then ask the
 * ShellContext to list the folder. navigateTo records each listed path in the path combo and in
 * the back and forward histories, and these share the currentFolder field with the back/forward
 * sync methods. Back, forward, filter and refresh set the busy flag, which navigateTo clears in
 * place of pushing the old folder onto the back history.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class PathBar implements ActionListener {
	private EditableComboBox pathCombo = null;
	private EditableComboBox filterCombo = null;
	/**
	 * Keeps the last action command from each combo, used to skip the comboBoxEdited event that
	 * follows a comboBoxChanged event for the same entry.
	 */
	private String lastPathAction = "";
	private String lastFilterAction = "";
	private ShellContext context = null;
	private DefaultComboBoxModel pathModel = null;
	private DefaultComboBoxModel filterModel = null;
	HistoryMenu backButton;
	ListMenuButton forwardButton;
	/**
	 * The folder the bar treats as current; navigateTo sets it, and the back/forward sync methods
	 * move it.
	 */
	String currentFolder = null;
	/**
	 * Cleared only inside navigateTo.
	 */
	boolean busy = false;
	
	/**
	 * Both combos are editable and report to this listener. The back button starts titled with the
	 * default path, and both history buttons start disabled.
	 */
	public PathBar(ShellContext context, String defaultPath) {
		this.context = context;
		pathModel = new DefaultComboBoxModel();
		pathCombo = new EditableComboBox(pathModel);
		pathCombo.addItem(defaultPath);
		pathCombo.setEditable(true);
		pathCombo.addActionListener(this);
		filterModel = new DefaultComboBoxModel();
		filterCombo = new EditableComboBox(filterModel);
		// "*" is the entry that resetFilter selects and that isFilterAll treats as no filter.
		filterCombo.addItem("*");
		filterCombo.addItem("*.*");
		filterCombo.addItem("*.csv");
		filterCombo.addItem("*" + FileType.EXPORT_SPOOL_SPEC.getDottedExtension());
		filterCombo.addItem("*" + FileType.EXPORT_SPOOL_SPEC_XML.getDottedExtension());
		filterCombo.addItem("*" + FileType.EXPORT_SPEC.getDottedExtension());
		filterCombo.addItem("*" + FileType.EXPORT_SPEC_XML.getDottedExtension());
		filterCombo.addItem("*.gif");
		filterCombo.addItem("*.htm");
		filterCombo.addItem("*.html");
		filterCombo.addItem("*" + FileType.IMPORT_SPEC.getDottedExtension());
		filterCombo.addItem("*" + FileType.IMPORT_SPEC_XML.getDottedExtension());
		filterCombo.addItem("*.java");
		filterCombo.addItem("*.jpg");
		filterCombo.addItem("*.log");
		filterCombo.addItem("*.png");
		filterCombo.addItem("*.properties");
		filterCombo.addItem("*.txt");
		filterCombo.addItem("*.xls");
		filterCombo.addItem("*.xlsx");
		filterCombo.addItem("*.xml");
		filterCombo.setEditable(true);
		filterCombo.addActionListener(this);
		backButton = MenuButton.createToolButton(defaultPath, ' ', this);
		backButton.setEnabled(false);
		forwardButton = MenuButton.createListButton(' ', this);		
		forwardButton.setEnabled(false);
		setCurrentFolder(defaultPath);
	}
	
	public JComponent createToolBar() {
		// Under Nimbus the compact two-panel layout is returned without a toolbar wrapper;
		// otherwise the one-row panel sits inside a borderless, non-floating JToolBar.
		if (Main.isNimbusLookAndFeel())
			return createCompactPanel();
		JToolBar toolBar = new JToolBar();
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		JPanel panel = createFullPanel();
		toolBar.add(panel);
		return toolBar;
	}
	
	/**
	 * Lays out one row of nine grid columns: back, forward, the path combo, the up button, a
	 * 5-pixel strut, refresh, the filter label and the filter combo. Only the path combo has
	 * weight, so it takes all the extra width.
	 */
	public JPanel createFullPanel() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = null;
		JPanel rv = new JPanel(gridbag);
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(backButton, c);
		rv.add(backButton);
			
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(forwardButton, c);
		rv.add(forwardButton);
		
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 2;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(getPathCombo(), c);
		rv.add(getPathCombo());

		// the path combo spans columns 2 and 3
		c = new GridBagConstraints();
		c.gridx = 4;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		// The up button's actions come from the context's FileActionHandler, so the context must
		// supply it before the bar is laid out.
		DropDownButton menuButton = MenuFactory.createUpToolButton(context.getFileActions());
		gridbag.setConstraints(menuButton, c);
		rv.add(menuButton);
	
		c = new GridBagConstraints();
		c.gridx = 5;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		Component comp = Box.createHorizontalStrut(5);
		gridbag.setConstraints(comp, c);
		rv.add(comp);
		
		c = new GridBagConstraints();
		c.gridx = 6;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		// The refresh button is not kept in a field; actionPerformed recognises it by its "IFS
		// Refresh" command.
		menuButton = MenuFactory.createToolButton("IFS Refresh", Main.resources.refreshIcon, 'R', this);
		gridbag.setConstraints(menuButton, c);
		rv.add(menuButton);
		
		JLabel label = new JLabel("Filter:  ");
		label.setFont(Main.getDialogBoldFontCopy());
		c = new GridBagConstraints();
		c.gridx = 7;
		c.gridy = 0;
	    gridbag.setConstraints(label ,c);
	    rv.add(label);
		
	    c = new GridBagConstraints();
		c.gridx = 8;
		c.gridy = 0;
	    gridbag.setConstraints(filterCombo ,c);
	    rv.add(filterCombo);
	    return rv;
	}
	
	public JPanel createCompactPanel() {
		// GridLayout(1, 0) gives the path panel and the filter panel equal halves of the row.
		JPanel panel = new JPanel(new GridLayout(1, 0));
		panel.add(createPathPanel());
		panel.add(createFilterPanel());
		return panel;
	}
	
	public JPanel createPathPanel() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = null;
		JPanel rv = new JPanel(gridbag);
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(backButton, c);
		rv.add(backButton);
			
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(forwardButton, c);
		rv.add(forwardButton);
		
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 2;
		// REMAINDER makes the path combo the last cell in its row, and its weight lets it fill the
		// remaining width.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(getPathCombo(), c);
		rv.add(getPathCombo());
	
		return rv;
	}
	
	/**
	 * Holds the same up, strut, refresh, label and filter controls as the right-hand part of the
	 * full panel.
	 */
	public JPanel createFilterPanel() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = null;
		JPanel rv = new JPanel(gridbag);
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		DropDownButton menuButton = MenuFactory.createUpToolButton(context.getFileActions());
		gridbag.setConstraints(menuButton, c);
		rv.add(menuButton);
	
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		Component comp = Box.createHorizontalStrut(5);
		gridbag.setConstraints(comp, c);
		rv.add(comp);
		
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		menuButton = MenuFactory.createToolButton("IFS Refresh", Main.resources.refreshIcon, 'R', this);
		gridbag.setConstraints(menuButton, c);
		rv.add(menuButton);
		
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Filter:  ");
		label.setFont(Main.getDialogBoldFontCopy());
	    gridbag.setConstraints(label ,c);
	    rv.add(label);
		
	    c = new GridBagConstraints();
		c.gridx = 4;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		label.setFont(Main.getDialogBoldFontCopy());
	    gridbag.setConstraints(filterCombo ,c);
	    rv.add(filterCombo);
	    
		return rv;
	}
	
	public EditableComboBox getPathCombo() {
		return pathCombo;
	}

	private String getCurrentFolder() {
		return currentFolder;
	}

	private void setCurrentFolder(String currentFolder) {
		this.currentFolder = currentFolder;
	}

	private boolean isBusy() {
		return busy;
	}

	private void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * The listener is detached while "*" is selected, so the change does not fire onFilterAction
	 * and start a second load.
	 */
	private void resetFilter() {
		EditableComboBox cb = filterCombo;
	    cb.removeActionListener(this);
	    cb.setSelectedItem("*");
	    cb.addActionListener(this);
	}
	
	public String getFilterText() {
		EditableComboBox cb = filterCombo;
		return cb.getEditorText().trim();
	}

	/**
	 * A blank filter and "*" both mean no filter; "*.*" does not count as no filter.
	 */
	public boolean isFilterAll() {
		String text = getFilterText();
		if (text.isEmpty()) return true;
		return "*".equals(text);
	}
	
	/**
	 * Records path as the newly listed folder, and sets currentFolder to path at the end. The
	 * combo listener is detached while this runs, so selecting the path does not trigger
	 * onPathAction and a reload. A path new to the combo model is only added. A known path is
	 * looked up in the back history, then in the forward history, and the matching button is moved
	 * to it.
	 */
	public void navigateTo(String path) {
		EditableComboBox cb = getPathCombo();
		cb.removeActionListener(this);
		boolean found = false;
		if (pathModel.getIndexOf(path) == -1) 
			pathModel.addElement(path);
		else {
			found = backButton.hasItem(path);
			log("backButton contains=" + found);
			if (found && !backButton.getTitle().equals(path)) {
				backButton.setCurrentItem(path);
				syncBackButton();
			} else {
				found = forwardButton.hasItem(path);
				log("forwardButton contains=" + found);
				if (found) {
					forwardButton.setCurrentItem(path);
					syncForwardButton();
				}
			}
		}
		pathModel.setSelectedItem(path);
		cb.addActionListener(this);
		// This runs when no history entry matched. A back title equal to path disables back, and a
		// title equal to the old folder re-enables it. Otherwise the old folder becomes a back
		// choice, unless busy is set, in which case busy is only cleared. Example: at /a with busy
		// false, listing /b pushes /a when the back title is neither /a nor /b.
		if (!found) {
			if (backButton.getTitle().equals(path))
				backButton.setEnabled(false);
			else if (backButton.getTitle().equals(getCurrentFolder()))
				backButton.setEnabled(true);
			else {
				if (isBusy()) setBusy(false);
				else backButton.addChoice(getCurrentFolder());		
			}
		}
		setCurrentFolder(path);
	}

	/**
	 * syncBackButton moves currentFolder to the chosen back entry. busy is set before the model
	 * selection, whose action event reloads the table through onPathAction.
	 */
	private void goBack() {
	    syncBackButton();
		setBusy(true);
	    pathModel.setSelectedItem(getCurrentFolder());
	}
	
	/**
	 * Pushes the current folder onto forward, then adopts back's selected entry as the current
	 * folder. Items removed from back go to forward: no items disables back, and with more than
	 * one the first is dropped unless back's title is the new folder. Back is disabled once its
	 * title equals the current folder.
	 */
	private void syncBackButton() {
		forwardButton.addChoice(getCurrentFolder());
		setCurrentFolder(backButton.getSelectedActionCommand());
	    DropDownItem[] items = backButton.removeItems();
	    if (items == null)
	        backButton.setEnabled(false);
	    else if (items.length > 1) {
	    	if (!backButton.getTitle().equals(getCurrentFolder()))
	    		items = (DropDownItem[])SurveyorUtilities.removeElementAt(0, items);
			forwardButton.addItems(items);
	    }
	    if (backButton.getTitle().equals(getCurrentFolder()))
	    	backButton.setEnabled(false);
	}
	
	/**
	 * Mirrors goBack, using the forward history.
	 */
	private void goForward() {
		syncForwardButton();
		setBusy(true);
	    pathModel.setSelectedItem(getCurrentFolder());
	}
	
	/**
	 * Pushes the current folder onto back unless it is back's title. isLastSelected is read before
	 * takeItems. With more than one taken item, the last is dropped unless it was the selected
	 * one, and the rest go to back. A single item only enables back; no items disables forward.
	 */
	private void syncForwardButton() {
		if (!backButton.getTitle().equals(getCurrentFolder()))
			backButton.addChoice(getCurrentFolder());
	    DropDownItem[] items;
	    boolean b = forwardButton.isLastSelected();
		setCurrentFolder(forwardButton.getSelectedActionCommand());
		items = forwardButton.takeItems();
	    if (items == null)
	        forwardButton.setEnabled(false);
	    else if (items.length > 1) {
	    	if (!b)
	    		items = (DropDownItem[])SurveyorUtilities.removeElementAt(items.length - 1, items);
	    	backButton.addItems(items);
	    } else backButton.setEnabled(true);
	}	
	
	private void onPathAction(String cmd) {
		// Editing the combo text can deliver comboBoxChanged and then comboBoxEdited for one
		// entry; the second event is skipped so that the folder loads once.
		if ("comboBoxEdited".equals(cmd) && lastPathAction.equals("comboBoxChanged")) {
			lastPathAction = cmd;
			return;
		}
		String text = pathCombo.getEditorText().trim();
		log("pathComboAction=" + text);
		log("getCurrentFolder=" + getCurrentFolder());
		lastPathAction = cmd;
		// A path change always resets the filter to "*" before loading.
		resetFilter();
		loadTable(text, "*");
	}
	
	private void onFilterAction(String cmd) {
		// Uses the same duplicate check as onPathAction.
		if ("comboBoxEdited".equals(cmd) && lastFilterAction.equals("comboBoxChanged")) {
			lastFilterAction = cmd;
			return;
		}
		log("filterComboAction=" + cmd);
		String text = pathCombo.getEditorText().trim();
		String filter = getFilterText();
		lastFilterAction = cmd;
		// A filter not yet in the list is added, with the listener detached so that selecting it
		// does not re-enter this method.
		EditableComboBox cb = filterCombo;
	    cb.removeActionListener(this);
	    if (filterModel.getIndexOf(filter) == -1) 
	    	filterModel.addElement(filter);
		filterModel.setSelectedItem(filter);
	    cb.addActionListener(this);
		setBusy(true);
		loadTable(text, filter);
	}
	
	public void refresh() {
		setBusy(true);
		// With no filter, the file actions handler does the refresh. With a filter, the current
		// folder is listed again through loadTable so that the filter still applies.
		if (isFilterAll()) {
			context.getFileActions().refresh();
		} else
			loadTable(getCurrentFolder(), getFilterText());
	}
		
	/**
	 * Before listing, the path must start with "/" and must not start with "//", and the IFSFile
	 * must be an existing directory. Each failure shows an error dialog and lists nothing.
	 */
	private void loadTable(String path, String filter) {
		log("loadTable");
		try {
			String title = "IFS Path Error";
			if (!path.startsWith("/"))
		        JOptionPane.showMessageDialog(context.getMainComponent(),
			        "Path names must begin with /",
			        title, JOptionPane.ERROR_MESSAGE);   
			else if (path.isEmpty() || path.startsWith("//"))
				JOptionPane.showMessageDialog(context.getMainComponent(),
				        "Invalid Path",
				        title, JOptionPane.ERROR_MESSAGE);   
			else {
				// A blank filter becomes "*".
				if (filter.isEmpty()) filter = "*";
				// The IFSFile checks contact the host and can throw, which the catch below
				// reports.
				IFSFile f = new IFSFile(context.getAs400(), path);
				if (f.isDirectory()) {
					if (f.exists()) 
						context.listFolderFiltered(path, filter);
					else
						JOptionPane.showMessageDialog(context.getMainComponent(),
						        "IFS directory\n" + path + "\ndoes not exist.",
						        title, JOptionPane.ERROR_MESSAGE);   
				} else {
					log("not dir");
			        JOptionPane.showMessageDialog(context.getMainComponent(),
				        path + "\nis not found or is not an IFS directory",
				        title, JOptionPane.ERROR_MESSAGE);   
				}
			} 
		}  catch (Exception e) {
			// Host or connection errors are printed and shown in a dialog.
			e.printStackTrace();
			JOptionPane.showMessageDialog(context.getMainComponent(),
			        "Unable to read IFS directory\n" + path + "\n" + e.getMessage(),
			        "IFS Path Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
    @Override
    public void actionPerformed(ActionEvent event) {
    	log("actionPerformed=" + event);
        String cmd = event.getActionCommand();
      	Object comp = event.getSource();
      	// Routes by source: path combo, back button, forward button. The refresh button is matched
      	// by its command, and that check comes before the filter combo's.
      	if (comp == pathCombo)
      		onPathAction(cmd);
      	else if (comp == backButton)
      		goBack();
      	else if (comp == forwardButton)
      		goForward();
      	else if ("IFS Refresh".equals(cmd))
      		refresh();
      	else if (comp == filterCombo)
      		onFilterAction(cmd);
	}
    
    /**
     * The body is empty, so every log call in this class has no effect.
     */
    private void log(String line) {
    }
}
