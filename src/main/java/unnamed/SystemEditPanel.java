/*
 * Dialog panel for entering a system's connection settings in add, edit or copy mode. The static
 * editSystem and addSystem helpers build the panel, show it in a dialog, and afterwards read
 * isSaved and buildSystem to update the stored preferences. actionPerformed validates the name on
 * OK, sets saved and closes the window; in edit mode it also writes the fields back into the
 * panel's own system object. Escape and Enter are routed to the Cancel and OK buttons, so keyboard
 * and mouse take the same path.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorHelp;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

public class SystemEditPanel extends BasePanel implements ActionListener
{
    /**
     * Only read for the duplicate-name scan when adding or copying; both static helpers pass a
     * copy of the configured list.
     */
    private ArrayList systems;
    private SystemEditMode mode = null;
    private VDSystem system = null;
    
    private InputTextField nameField;
    private InputTextField hostField;
    private InputTextField userIdField;
    private InputTextField iaspField;
    private JPasswordField passwordField;
    private JCheckBox sslCheckBox;
    private JCheckBox additionalFactorCheckBox;
    private JButton okButton = null;
    private JButton cancelButton = null;
    
    /**
     * Set only when OK passes validation; callers read it through isSaved after the dialog
     * returns.
     */
    private boolean saved = false;
    
    /**
     * Return codes of editSystem.
     */
    public static int RESULT_CANCELLED = 0;
    public static int RESULT_UPDATED = 1;
    public static int RESULT_UPDATED_RECONNECT = 2;
    
    public SystemEditPanel (VDSystem system, ArrayList systems, SystemEditMode mode)
    {
    	this.system = system;
        this.systems = systems;
        this.mode = mode;
        
        // Without a system to edit, this.mode becomes ADD whatever mode was requested, which
        // drives the title, the Help button and the OK handling.
        if (system == null) this.mode = SystemEditMode.ADD;
        
        buildUi ();
        
        // && binds tighter than ||, so fields are filled when updating a non-null system, or
        // whenever the mode argument is COPY.
        if ((system != null) && (mode == SystemEditMode.UPDATE) ||
        	(mode == SystemEditMode.COPY)) {
        	loadFields ();
        }

    }
    
    public SystemEditPanel(ArrayList systems){
    	this (null, systems, SystemEditMode.ADD);
    }

    private void buildUi() {
        // getModeTitle reads this.mode, so the mode must be settled before buildUi runs; for
        // example UPDATE gives the name IBM i Information - Edit.
        setName("IBM i Information" + getModeTitle());
        
        // Fields must exist before the form panels are built, because those panels add these field
        // objects.
        createFields();

        // One column of three rows (form, optional settings, buttons), each stretched horizontally
        // with 5-pixel insets.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        Insets inset = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.WEST;
        c.insets = inset;

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(createNamePanel(), c);

        c.gridy = 1;
        add(createOptionalPanel(), c);
        
        c.gridy = 2;
        add(createButtonPanel(), c);
    }
    
    /**
     * A null mode gives an empty suffix.
     */
    private String getModeTitle() {
    	String modeTitle = "";
		if (mode == SystemEditMode.UPDATE) {
			modeTitle = " - Edit";
		}
		else if (mode == SystemEditMode.ADD) {
			modeTitle = " - Add";
			
		}
		else if (mode == SystemEditMode.COPY) {
			modeTitle = " - Copy";
		}
		
		return modeTitle;
    }

    /**
     * Input is capped at 20 characters for the name, 40 for the host and 10 each for user ID and
     * IASP.
     */
    private void createFields() {
        nameField = new InputTextField();
        nameField.setColumns(25);
        nameField.setMaxLength(20);
        
        hostField = new InputTextField();
        hostField.setColumns(25);
        hostField.setMaxLength(40);
        
        userIdField = new InputTextField();
        userIdField.setColumns(25);
        userIdField.setCaseMode(1);
        userIdField.setMaxLength(10);
        
        passwordField = new JPasswordField();
        passwordField.setColumns(25);
        passwordField.setEchoChar('*');
        
        iaspField = new InputTextField();
        iaspField.setColumns(25);
        iaspField.setMaxLength(10);
        
        sslCheckBox = new JCheckBox();
        sslCheckBox.setMargin(new Insets(0,0,0,0));
        
        additionalFactorCheckBox = new JCheckBox();
        additionalFactorCheckBox.setMargin(new Insets(0,0,0,0));

    }

    private JPanel createNamePanel() {
    	FormPanel panel = new FormPanel(2);
        panel.add(new JLabel("Descriptive Name:"));
        panel.add(nameField);
        panel.add(new JLabel("IP or Host name:"));
        panel.add(hostField);
        
        return panel;
    }
    
    private JPanel createOptionalPanel() {
    	FormPanel panel = new FormPanel (5);
    	TitledBorder optionalBorder = BorderFactory.createTitledBorder(
    			BorderFactory.createEtchedBorder(), "Optional");
    	optionalBorder.setTitleFont(Main.getTitleFont());
        panel.setBorder(optionalBorder);
        panel.add(new JLabel("User ID:"));
        panel.add(userIdField);
        panel.add(new JLabel("Password:"));
        panel.add(passwordField);
        panel.add(new JLabel("IASP:"));
        panel.add(iaspField);
        panel.add(new JLabel("Use SSL?:"));
        panel.add(sslCheckBox);
        panel.add(new JLabel("Show Additional Factor?:"));
        panel.add(additionalFactorCheckBox);
        
        return panel;
    }

	private JPanel createButtonPanel() {
    	JPanel panel = new JPanel(new EqualWidthRowLayout(10));
    	cancelButton = ButtonFactory.createCancelButton(this);
    	// OK is sized from Cancel's preferred size so both buttons match; Cancel must therefore be
    	// created first.
    	okButton = ButtonFactory.createSizedOkButton(this, cancelButton.getPreferredSize());
    	JButton helpButton = new JButton("Help");
        helpButton.setMnemonic('H');
    	helpButton.addActionListener(this);
    	
    	panel.add(okButton);
    	panel.add(cancelButton);
    	if (mode == SystemEditMode.ADD) {
    		// The Help button is only shown when adding a system
    		panel.add(helpButton);
    	}
    	
    	return panel;
    }
    
    private void loadFields() {
    	nameField.setText(system.getSystem());
    	hostField.setText(system.getIP());
    	userIdField.setText(system.getUserID());
    	// The stored password is turned into a String to fill the password field.
    	passwordField.setText(new String(system.getPassword()));
    	iaspField.setText(system.getIASP());
    	sslCheckBox.setSelected(system.isSSLConnection());
    	additionalFactorCheckBox.setSelected(system.isShowAdditionalFactor());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	String command = e.getActionCommand();
        // Help shows the getting-started topic and leaves the dialog open; every other action
        // reaching the else branch closes the window.
        if ("Help".equals(command)) {
        	SurveyorHelp.showHelpTopic(this,"gettingstarted");
        }
        else {
        	if (e.getSource() == okButton){
            	// Validation uses the trimmed name, so a name of only spaces counts as blank and
            	// keeps the dialog open.
            	String name = getSystemName();
            	
            	if (name.isEmpty()) {
            		MessageDialogs.showMessage(this, "Error", "System name cannot be blank.", JOptionPane.ERROR_MESSAGE);
            		return;
            	}
            	
            	if ((mode == SystemEditMode.ADD) || (mode == SystemEditMode.COPY)) {
            		// The duplicate check is an exact, case-sensitive match against each listed
            		// system; a match shows an error and keeps the dialog open. Edit mode skips
            		// this check.
            		for (Iterator iter = systems.iterator(); iter.hasNext();) {
            			VDSystem system = (VDSystem) iter.next();
            			if (system.getSystem().equals(name)) {
            				MessageDialogs.showError(this, "A system with this name already exists.");
            				return;
            			}
            		}
            	}
            	else if ((mode == SystemEditMode.UPDATE) && (system != null)) {
            		// Edit mode writes every field into the panel's system object; buildSystem
            		// later builds a separate object from the same fields.
            		system.setSystem(getSystemName());
            		system.setIp(getHostName());
            		system.setUserID(getUserId());
            		system.setPassword(passwordField.getPassword());
            		system.setIASP(getIasp());
            		system.setSSLConnection(isSsl());
            		system.setShowAdditionalFactor(isAdditionalFactor());
            	}

            	saved = true;
            }
        	
        	// Reached by OK after validation passes and by Cancel, which closes without setting
        	// saved.
        	SurveyorUtilities.disposeWindow(SystemEditPanel.this);
        }
    }
    
    /**
     * All text getters return trimmed field text; the password is read straight from its field.
     */
    public String getSystemName(){
    	return nameField.getText().trim();
    }
    
    public String getHostName(){
    	return hostField.getText().trim();
    }
    
    public String getUserId(){
    	return userIdField.getText().trim();
    }
    
    public String getIasp(){
    	return iaspField.getText().trim();
    }
    
    public boolean isSsl(){
    	return sslCheckBox.isSelected();
    }
    
    public boolean isAdditionalFactor(){
    	return additionalFactorCheckBox.isSelected();
    }
    
    /**
     * Builds a new system from the current field values, independent of the system the panel was
     * given.
     */
    public VDSystem buildSystem(){
    	VDSystem system = new VDSystem(getSystemName(), getHostName(), getUserId(), 
    			passwordField.getPassword(), getIasp(), isSsl());
    	system.setShowAdditionalFactor(isAdditionalFactor());
    	return system;
    }

	@Override
	public JButton getDefaultButton() {
		return okButton;
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		// Keys are turned into button clicks so they go through actionPerformed and its
		// validation.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
            cancelButton.doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER){
            okButton.doClick();
        }
	}
	
	public boolean isSaved() {
		return saved;
	}
	
	public static int editSystem(VDSystem system, Component parent) {
    	int result = RESULT_CANCELLED;
    	// The panel gets a copy of the configured list, so its duplicate scan works on that copy.
    	// It edits a copy of system too, so system keeps its old values for the comparison below.
    	SystemEditPanel panel = new SystemEditPanel((VDSystem) system.clone(), new ArrayList(Main.prefs.getSystems()), SystemEditMode.UPDATE);
        // isSaved is read once showFor returns, taking the outcome the panel recorded.
        PanelDialog.showFor(parent, panel, true);
        if (panel.isSaved()) {
        	VDSystem newSystem = panel.buildSystem();
    		// Nothing is saved or refreshed unless the preferences accept replacing the old entry
    		// with the new one.
    		if (Main.prefs.updateSystem(system, newSystem)) {
    			result = RESULT_UPDATED;
    			
    			Main.savePrefs();
    			Main.refreshAll(true);
    			
    			// If any of user ID, password, IP or IASP fails equals against the old system, the
    			// result becomes RESULT_UPDATED_RECONNECT; changes limited to other fields keep
    			// RESULT_UPDATED.
    			if (!((system.getUserID().equals(newSystem.getUserID())) && 
    					(system.getPassword().equals(newSystem.getPassword())) &&
    					(system.getIP().equals(newSystem.getIP())) && 
    					(system.getIASP().equals(newSystem.getIASP())))) {
    				result = RESULT_UPDATED_RECONNECT;
    			}
    		}
        }
        
        return result;
	}
	
	public static void addSystem(Component parent) {
    	// Passes a copy of the configured list, used only for the duplicate-name scan.
    	SystemEditPanel panel = new SystemEditPanel(new ArrayList(Main.prefs.getSystems()));
        PanelDialog.showFor(parent, panel, true);
        if (panel.isSaved()) {
        	VDSystem newSystem = panel.buildSystem();
    		// A saved new system is added, the preferences are written, then refreshAll runs.
    		Main.prefs.addSystem(newSystem);
    		
        	Main.savePrefs();
    		Main.refreshAll(true);
        }
	}
}
