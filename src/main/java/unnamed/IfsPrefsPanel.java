/*
 * Lets the user choose the folder the IFS explorer starts in (root, none or a typed path) and
 * whether shares are displayed, and stores both in VDPrefs. initialize maps the stored folder onto
 * the three radio buttons and refresh maps the selection back. FolderFieldToggle enables the
 * folder field only while the Folder radio is selected. displaySharesInitial records the loaded
 * share setting so DisplaySharesListener can show a restart notice when the checkbox moves away
 * from it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class IfsPrefsPanel extends PanelBase
{
    /**
     * Stored as the initial folder to mean None, which keeps it apart from a null or root value.
     */
    public static String NONE_DEFAULT = "NONEDEF";
    private JRadioButton rootRadio, noneRadio, folderRadio;
    InputTextField folderField;
    private JCheckBox displaySharesCheck;
    boolean displaySharesInitial;
    
	public IfsPrefsPanel(VDPrefs prefs)
	{
		super(prefs);
	    // displaySharesCheck must already exist at this point, so createContentPanel has to have
	    // run during the super constructor.
	    displaySharesCheck.addItemListener(new DisplaySharesListener(this));
	}

	@Override
	public JPanel createContentPanel()
	{
	    JPanel mainPanel = new JPanel(new GridLayout(0,1));
	    
	    JPanel initFolderPanel = new JPanel(new GridLayout(0,1));
		TitledBorder tdBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Initial Folder(right-click on IBM i)");
        tdBorder.setTitleFont(Main.getDialogBoldFont());
        initFolderPanel.setBorder(tdBorder);
		folderField = new InputTextField(25);
		folderField.setEnabled(false);
	    rootRadio = new JRadioButton("Root");
	    noneRadio = new JRadioButton("None");
	    folderRadio = new JRadioButton("Folder");
	    folderRadio.addItemListener(new FolderFieldToggle(this));
		JPanel rootRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel noneRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel folderRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rootRow.add(rootRadio);
		initFolderPanel.add(rootRow);
		noneRow.add(noneRadio);
		initFolderPanel.add(noneRow);
		folderRow.add(folderRadio);
		folderRow.add(folderField);
		initFolderPanel.add(folderRow);
		ButtonGroup bg = new ButtonGroup();
		bg.add(rootRadio);
		bg.add(noneRadio);
		bg.add(folderRadio);
		mainPanel.add(initFolderPanel);
		displaySharesCheck = new JCheckBox("Display Shares");
        JPanel sharesRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sharesRow.add(displaySharesCheck);
		mainPanel.add(sharesRow);
        return mainPanel;
	}
		
	@Override
	public void initialize()
	{
		String folder = prefs.getIfsExplorerInitFolder();
	    // A missing folder falls back to Root, the same as the path /.
	    if (folder == null || "/".equals(folder)) {
	        rootRadio.setSelected(true);
	    } else if (NONE_DEFAULT.equals(folder)) {
	        noneRadio.setSelected(true);
	    } else {
	        folderRadio.setSelected(true);
	        folderField.setText(folder);
	    }
        displaySharesInitial = prefs.isIfsDisplayFileShares();
		displaySharesCheck.setSelected(displaySharesInitial);
	}
	
	@Override
	public void refresh()
	{
	    // If no radio is selected, null is stored.
	    String initFolder = null;
	    if (rootRadio.isSelected()) {
	        initFolder = "/";
	    } else if (noneRadio.isSelected()) {
	        initFolder = NONE_DEFAULT;
	    } else if (folderRadio.isSelected()) {
	        initFolder = folderField.getText().trim();
	    }
	    prefs.setIfsExplorerInitFolder(initFolder);
	    prefs.setIfsDisplayFileShares(displaySharesCheck.isSelected());
	}

}
