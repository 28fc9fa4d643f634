/*
 * Lets the user pick a system and switch between an individual library list setup and a library
 * list group. A combo box with a leading blank entry feeds getSelectedSystem. updateState reads
 * the group authority and the default group, then sets the radio buttons and the type label. The
 * radio buttons' listeners flip a two-card layout between the setup panel and the group selector.
 * A system change resets to individual, connects, refreshes the state and starts a background load
 * of the groups.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for choosing between an individual library list and a library list group.
 */
public class LibraryListTypePanel extends BasePanel {

	private JRadioButton individualButton = null;
	JRadioButton groupButton = null;

	private JComboBox systemCombo = null;

	private javax.swing.JPanel cardPanel = null;
	private java.awt.CardLayout cardLayout = null;

	private javax.swing.JLabel typeLabel = null;

	Main main = null;

	LibraryListSetupPanel setupPanel = null;
	LibraryListGroupSelectorPanel groupPanel = null;

	/**
	 * Default group name from updateState; it is empty when the list is individual.
	 */
	String currentGroup = "";
	/**
	 * True when this panel built its own setup panel; only then does the form show the System
	 * combo.
	 */
	private boolean ownSetup = false;

	/**
	 * Null means the group authority is read from the server; a value overrides that check.
	 */
	private Boolean groupAllowed = null;
	private String requestedGroup = null;

	public LibraryListTypePanel(Main main) {
		this(main, null);
	}

	public LibraryListTypePanel(Main main, VDSystem system) {
		this(main, system, null, null, null);
	}

	/**
	 * A non-null requestedGroup needs a non-null system, because the title reads its name. The
	 * combo is built first, since a new setup panel is given it.
	 */
	public LibraryListTypePanel(Main main, VDSystem system, LibraryListSetupPanel setupPanel, Boolean groupAllowed, String requestedGroup) {
		super();

		this.main = main;
		this.groupAllowed = groupAllowed;
		this.requestedGroup = requestedGroup;

		systemCombo = createSystemCombo(main, system);

		if (setupPanel == null) {
			this.setupPanel = new LibraryListSetupPanel(main, system, systemCombo);
			this.ownSetup = true;
		} else {
			this.setupPanel = setupPanel;
			this.ownSetup = false;
		}

		if (requestedGroup == null) {
			setName("Library List");
		} else {
			setName(system.getSystem() + " - Library List - " + requestedGroup);
		}

		setLayout(new java.awt.BorderLayout());
		add(createTypePanel(), java.awt.BorderLayout.CENTER);

		// Listeners are attached before updateState so that selecting the Group button there
		// reaches them.
		addListeners();

		updateState();
	}

	private JPanel createTypePanel() {
		javax.swing.JPanel mp = new javax.swing.JPanel(new java.awt.BorderLayout());
		javax.swing.border.TitledBorder border = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Library List Type");
		border.setTitleJustification(javax.swing.border.TitledBorder.CENTER);
		border.setTitleFont(Main.getDialogBoldFont());
		mp.setBorder(border);

		javax.swing.JPanel np = new javax.swing.JPanel(new java.awt.BorderLayout());
		np.add(createTypeButtons(), java.awt.BorderLayout.CENTER);

		systemCombo.addItemListener(new SystemSelectListener(this));

		FormPanel fp;
		if (ownSetup) {
			fp = new FormPanel(3);
			fp.add(new JLabel("System:"));
			fp.add(systemCombo);
		} else {
			fp = new FormPanel(2);
		}

		fp.add(new JLabel("Current Type:"));
		typeLabel = new JLabel("Individual");
		fp.add(typeLabel);

		fp.addComponentAligned(new JLabel(" "), true);
		np.add(fp, java.awt.BorderLayout.SOUTH);
		mp.add(np, java.awt.BorderLayout.NORTH);

		cardPanel = createCardPanel();
		mp.add(cardPanel, java.awt.BorderLayout.CENTER);

		return mp;

	}

	private javax.swing.JPanel createCardPanel() {
		cardLayout = new java.awt.CardLayout();
		javax.swing.JPanel cp = new JPanel(cardLayout);

		// Card order matters: showSetup takes the first card and showGroup the last.
		cp.add(setupPanel, "LibraryListSetup");
		groupPanel = new LibraryListGroupSelectorPanel(main, systemCombo, requestedGroup);
		cp.add(groupPanel, "LibraryListGroup");

		return cp;
	}

	private javax.swing.JPanel createTypeButtons() {
		javax.swing.JPanel bp = new JPanel();

		individualButton = new JRadioButton("Individual");
		individualButton.setSelected(true);
		groupButton = new JRadioButton("Group");

		javax.swing.ButtonGroup buttonGroup = new javax.swing.ButtonGroup();
		buttonGroup.add(individualButton);
		buttonGroup.add(groupButton);

		bp.add(individualButton);
		bp.add(groupButton);

		return bp;
	}

	final VDSystem getSelectedSystem() {
		// The blank item at index 0 stands for no system and yields null.
		String systemName = systemCombo.getSelectedItem().toString();
		if ("".equals(systemName)) {
			return null;
		} else {
			return main.findSystem(systemName);
		}
	}
	
	/**
	 * Does nothing when no system is selected, and getDefaultLibrary must not return null.
	 * Example: a default group PAYROLL sets the label to Group - PAYROLL and selects Group; an
	 * empty result selects Individual.
	 */
	final void updateState() {
		VDSystem system = getSelectedSystem();

		if (system != null) {
			boolean grpAllowed;
			if (groupAllowed == null) {
				grpAllowed = main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_USE_LIBRARY_GROUPS);
			} else {
				grpAllowed = groupAllowed;
			}

			groupButton.setEnabled(grpAllowed);

			String grp = main.connectionManager.getDefaultLibrary(system, requestedGroup);

			if (!grp.isEmpty()) {
				currentGroup = grp;
				typeLabel.setText("Group - " + currentGroup);
				groupButton.setSelected(true);
			} else {
				currentGroup = "";
				typeLabel.setText("Individual");
				individualButton.setSelected(true);
			}
		}
	}

	final void showSetup() {
		cardLayout.first(cardPanel);
	}

	final void showGroup() {
		cardLayout.last(cardPanel);
	}

	private void addListeners() {
		individualButton.addItemListener(new IndividualSelectListener(this));
		groupButton.addItemListener(new SelectionListener(this));

	}

	/**
	 * The blank inserted at index 0 gives getSelectedSystem its no-system value, and it is
	 * selected when no system is passed.
	 */
	protected static JComboBox createSystemCombo(Main main, VDSystem system) {
		JComboBox systemCombo = main.createSystemCombo(false, true, true);
		systemCombo.insertItemAt("", 0);
		if (system != null) {
			systemCombo.setSelectedItem(system.getSystem());
		} else {
			systemCombo.setSelectedItem("");
		}
		systemCombo.setEditable(false);
		return systemCombo;
	}

	/**
	 * Clears the setup panel's system and enables Group again; a later updateState may disable it
	 * for the next system.
	 */
	final void resetToIndividual() {
		setupPanel.selectSystemByName("");
		groupPanel.refresh();
		individualButton.setSelected(true);
		groupButton.setEnabled(true);
	}

	protected void loadLibraries(Main main, VDSystem system, boolean checkLibList) {
		new LibraryListGroupsLoadTask(this, system, main, checkLibList).startThread();
	}

}
