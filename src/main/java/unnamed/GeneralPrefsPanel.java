/*
 * Lets the user edit general preferences held in a VDPrefs object: option checkboxes, the custom
 * command file, update check frequency, look and feel, monospaced font and where preferences are
 * stored. createContentPanel builds the form and assigns the controls. initialize loads stored
 * values into them, canClose validates the command file, and refresh writes everything back to
 * prefs and to Main. Five checkboxes map to flags of the prefs mask through MaskUtil, and the same
 * flag values are used on load and save. A change of preference location takes effect only after a
 * restart; switching to the user folder can also offer to copy the existing preference files.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GeneralPrefsPanel extends PanelBase implements ActionListener, ItemListener
{
	/**
	 * Each checkbox is read in initialize and written in refresh: the first five through mask
	 * flags, the last two through their own prefs properties.
	 */
	private JCheckBox showTreeTooltips, confirmBeforeExit, rememberTableChanges, promptReportHeadings, exportCompletionMessage, showFastPath, rememberWindowSizes;
	private JTextField customCommandField;
	private EditableComboBox updateCheckBox;
	/**
	 * Package-visible because LookAndFeelBox adds its items through this field of its owner.
	 */
	LookAndFeelBox lookAndFeelBox;
	private MonospacedFontBox monospacedFontBox;
	private JRadioButton installFolderRadio, userFolderRadio;
	/**
	 * Set in initialize: true when the preferences directory path does not contain .surveyor; it
	 * decides whether switching to the user folder offers a copy.
	 */
	private boolean prefsInInstallFolder;
	/**
	 * Set only after a confirmed copy, so declining the copy prompt lets it appear again on a
	 * later switch.
	 */
	private boolean copyPromptShown = false;
	
	public GeneralPrefsPanel(com.evtenia.surveyor.VDPrefs prefs)
	{
		super(prefs);
	}
	
	@Override
	public JPanel createContentPanel()
	{
		FormPanel fp = new FormPanel(7);
		fp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// The six option checkboxes share one grid panel; Remember Window Sizes is added below it
		// on its own row.
		JPanel cbPanel = new JPanel(new GridLayout(3,3));
		
		showTreeTooltips = new JCheckBox("Tree Tooltips");
		showTreeTooltips.setActionCommand("Tree Tooltips");
		cbPanel.add(showTreeTooltips);
		confirmBeforeExit = new JCheckBox("Confirm Before Exit");
		cbPanel.add(confirmBeforeExit);
		rememberTableChanges = new JCheckBox("Remember Table Changes");
		rememberTableChanges.setActionCommand("Remember Columns");
		cbPanel.add(rememberTableChanges);

		promptReportHeadings = new JCheckBox("Prompt For Report Headings");
		cbPanel.add(promptReportHeadings);
		
		exportCompletionMessage = new JCheckBox("Export Completion Message");
		cbPanel.add(exportCompletionMessage);
		
		showFastPath = new JCheckBox("Show Fast Path at startup");
		cbPanel.add(showFastPath);
		
		fp.addComponentAligned(cbPanel, true);
		
		rememberWindowSizes = new JCheckBox("Remember Window Sizes");
		fp.addComponentFilled(rememberWindowSizes, true, 0);
		
		fp.add(new JLabel("Custom Command File:"));
		fp.addComponentFilled(createCommandFilePanel(), false, 0);
		fp.add(new JLabel("Check for updates on IFS: "));
		updateCheckBox = new EditableComboBox(VDPrefs.UPDATE_CHECK_OPTIONS);
		fp.addComponentFilled(updateCheckBox, false, 0);
		
		//look and feel box
		lookAndFeelBox = new LookAndFeelBox(this);
		JPanel lookAndFeelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		lookAndFeelPanel.add(new JLabel("Look And Feel:"));
		lookAndFeelPanel.add(lookAndFeelBox);
		lookAndFeelPanel.add(new JLabel("Monospaced Font: "));
		
		monospacedFontBox = new MonospacedFontBox(this);
		lookAndFeelPanel.add(monospacedFontBox);
		
		fp.addComponentAligned(lookAndFeelPanel, true);
	
		JPanel lFPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Preference Location");
        tb.setTitleFont(Main.getDialogBoldFont());
       	lFPanel.setBorder(tb);
       	installFolderRadio = new JRadioButton("Install Folder");
       	
       	userFolderRadio = new JRadioButton("User Folder");
       	
       	// The group keeps at most one location selected; initialize makes the first selection.
       	ButtonGroup group = new ButtonGroup();
       	group.add(this.installFolderRadio);
       	group.add(this.userFolderRadio);
       	
       	lFPanel.add(installFolderRadio);
       	lFPanel.add(userFolderRadio);
		fp.addComponentAligned(lFPanel, true);
		
		return fp;
	}

	private JPanel createCommandFilePanel()
	{
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		customCommandField = new JTextField();
		JButton button = new JButton("Browse");
		button.setActionCommand("Browse Commands");
		button.addActionListener(this);
		
		panel.add(customCommandField, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
		panel.setMinimumSize(new Dimension(300,23));
		panel.setPreferredSize(new Dimension(300,23));
		return panel;
	}

	@Override
	public void initialize()
	{
		showTreeTooltips.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 2));
		confirmBeforeExit.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 512));
		rememberTableChanges.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 4));
		promptReportHeadings.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 32768));
		exportCompletionMessage.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 65536));
		showFastPath.setSelected(prefs.getShowFastPathAtStartup());
		rememberWindowSizes.setSelected(prefs.isSaveWindowAttributes());
		customCommandField.setText(prefs.getDefaultCustomCommandFile());
		//update check box
		int updateCheck = prefs.getUpdateCheckFrequency();
		// Looks up the stored frequency in UPDATE_CHECK_VALUES, whose indexes match the box's
		// options; if no value matches, the box keeps its current selection.
		for (int i = 0; i < VDPrefs.UPDATE_CHECK_VALUES.length; i++)
		{
			if (updateCheck == VDPrefs.UPDATE_CHECK_VALUES[i])
			{
				updateCheckBox.setSelectedIndex(i);
				break;
			}
		}
		
		// Fills the look-and-feel list, selects the stored class name, and only then attaches the
		// restart-notice listener.
		lookAndFeelBox.populateLookAndFeels();
		this.monospacedFontBox.setSelectedItem(prefs.getMonspacedFont());
		
		// A preferences directory containing .surveyor counts as the user folder; any other path
		// counts as the install folder.
		if (Main.prefsDir.indexOf(".surveyor") > -1)
		{
			userFolderRadio.setSelected(true);
			prefsInInstallFolder = false;
		}
		else
		{
			installFolderRadio.setSelected(true);
			prefsInInstallFolder = true;
		}
			
		// Listeners are attached after the initial selection, so loading the stored location shows
		// neither the restart notice nor the copy prompt.
		userFolderRadio.addItemListener(this);
		installFolderRadio.addItemListener(this);
	}
	
	@Override
	public void refresh()
	{
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 2, showTreeTooltips.isSelected()));
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 512, confirmBeforeExit.isSelected()));
		// The shared table cache is created when remembering table changes is on and no cache
		// exists yet; turning the option off leaves an existing cache in place.
		if ((rememberTableChanges.isSelected()) && (Main.tableCache == null))
			Main.tableCache = new Hashtable<>();
			
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 4, rememberTableChanges.isSelected()));
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 32768, promptReportHeadings.isSelected()));
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 65536, exportCompletionMessage.isSelected()));
		prefs.setShowFastPathAtStartup(showFastPath.isSelected());
		prefs.setSaveWindowAttributes(rememberWindowSizes.isSelected());
		
		String customCommandFileName = customCommandField.getText().trim();
		// A failing setter is only logged, so the remaining preferences are still saved.
		try
		{
			prefs.setDefaultCustomCommandFile(customCommandFileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Commands are reloaded only when the entered file differs from the one currently loaded.
		if (!Main.customCommands.getCustomCommandFile().equals(customCommandFileName))
			Main.customCommands.reloadCommandFile(customCommandFileName);
		
		saveUpdateCheckFrequency();
		prefs.setLook(this.lookAndFeelBox.selectedClassName());
		prefs.setMonspacedFont(monospacedFontBox.getSelectedItem().toString());
		
		// Stores userDir or homeDir according to the selected radio; the new location is used
		// after a restart.
		Main.writeInstallMode(selectedLocationKey());
	}

	private void saveUpdateCheckFrequency()
	{
		// Index i of the box maps to UPDATE_CHECK_VALUES[i]; if the selected index matches no
		// option, for example -1 when nothing is selected, the value 1 is saved.
		int updateCheck = 1;
		for (int i = 0; i < VDPrefs.UPDATE_CHECK_OPTIONS.length; i++)
		{
			if (updateCheckBox.getSelectedIndex() == i)
			{
				updateCheck = VDPrefs.UPDATE_CHECK_VALUES[i];
				break;
			}
		}
		prefs.setUpdateCheckFrequency(updateCheck);
	}

	@Override
	public boolean canClose()
	{
		try
		{
			// validateCommandFile reports an invalid file by throwing; its message is shown in an
			// error dialog and false is returned.
			CustomCommands.validateCommandFile(customCommandField.getText().trim());
			return true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), 
				"General Preference Error", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
	private void browseCommandFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select Custom Command File");
		String fileName = prefs.getDefaultCustomCommandFile();
		// The chooser starts at the saved file, or at the default command file when none is saved,
		// and not at the text typed in the field.
		if ((fileName == null) || (fileName.length() <= 0))
			chooser.setSelectedFile(new File(CustomCommands.defaultCommandFile()));
		else
			chooser.setSelectedFile(new File(fileName));
			
		chooser.setApproveButtonText("Select");
		chooser.setApproveButtonMnemonic('S');
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			customCommandField.setText(file.getAbsolutePath());
		}
	}
	
	private String selectedLocationKey()
	{
		if (userFolderRadio.isSelected())
			return "userDir";
		else
			return "homeDir";
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Browse Commands"))
			browseCommandFile();
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
        // Only SELECTED events are handled: a switch within the button group also deselects the
        // other radio, and that event is ignored, so the notice appears once per switch.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
	        Object src = e.getSource();
			if ((src == installFolderRadio) || (src == userFolderRadio))
			{
				MessageDialogs.showMessage(this, "Information", "Preference Location change will take effect when you restart Surveyor", JOptionPane.INFORMATION_MESSAGE);
				if (src == userFolderRadio)
				{
					// Copying is offered only when moving away from the install folder, and only
					// until a copy has been made.
					if (prefsInInstallFolder && !copyPromptShown)
					{
						int conf = MessageDialogs.confirm(this, "Copy Preferences", "Would you like to copy the existing preferences stored in the Install folder\n to the User folder?");
	   					// A result of 0 counts as agreement; the files are then copied from the
	   					// current preferences directory to .surveyor under the user's home
	   					// directory.
	   					if (conf == 0)
	   					{
	   						System.out.println("copy");
	   						System.out.println(Main.prefsDir);
	   						String userTarget = Main.userHomeDir + Main.fileSeparator + ".surveyor";
	   						System.out.println(userTarget);
	   						SurveyorUtilities.copyPreferenceFiles(Main.prefsDir, userTarget);
	   						copyPromptShown = true;
	   					}
					}
				}
			}
	    }
	}
}
