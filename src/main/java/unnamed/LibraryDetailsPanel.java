/*
 * Shows details of one library as right-aligned labels beside value labels in a GridBag form, plus
 * an "Additional Information" box holding a Load button and size and object-count fields. The
 * constructor runs a quick synchronous load, which leaves the box's fields disabled. The Load
 * button starts a full background load through LoadInfoTask, which enables them; reload starts a
 * quick background load, which disables them again. Any server error or exception sets busy and
 * shows a message.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public final class LibraryDetailsPanel extends JPanel
{
	/**
	 * Package-visible so LoadInfoTask can reach the connection manager, system and object
	 * reference.
	 */
	Main  main;
	ObjectReferenceNew objectRef;
	VDSystem system;

	private JLabel nameLabel;
	private JLabel nameValue;
	private JLabel typeLabel;
	private JLabel typeValue;
	private JLabel descriptionLabel;
	private JLabel descriptionValue;
	private JLabel aspLabel;
	private JLabel aspValue;
	private JLabel createAuthorityLabel;
	private JLabel createAuthorityValue;
	private JLabel createAuditingLabel;
	private JLabel createAuditingValue;
	private JLabel sizeLabel;
	private JLabel sizeValue;
	private JLabel countLabel;
	private JLabel countValue;
	/**
	 * Set true on a load error and never cleared here; LibraryGeneralPanel reads it to decide
	 * whether its tab can close.
	 */
	boolean busy;
	
	public LibraryDetailsPanel(Main parent, ObjectReferenceNew objectRef, VDSystem system,
			Boolean visible) {
		this.objectRef = objectRef;
		this.system = system;
		this.main = parent;
		setLayout(new GridBagLayout());
		// This fixed size is also what getPreferredSize reports, so the panel asks for 478 by 328
		// unless resized.
		setSize(478, 328);
		nameLabel = new JLabel();
		nameLabel.setText("Name:");
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// GridBagLayout assigns bounds itself during layout, so these setBounds values do not
		// decide where the widgets land.
		nameLabel.setBounds(0, 12, 135, 15);
		GridBagConstraints nameLabelConstraints = new GridBagConstraints();
		// RELATIVE on the label and REMAINDER on its value end each row after two cells, so every
		// label/value pair forms one line of the form.
		nameLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		nameLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		nameLabelConstraints.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(nameLabel, nameLabelConstraints);
		add(nameLabel);
		nameValue = new JLabel();
		nameValue.setBounds(0, 0, 0, 0);
		GridBagConstraints nameValueConstraints = new GridBagConstraints();
		nameValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// Only value cells carry weight, so extra width and height go to the value column and not
		// to the labels.
		nameValueConstraints.weightx = 1.0D;
		nameValueConstraints.weighty = 1.0D;
		nameValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel left inset is the gap between a label and its value.
		nameValueConstraints.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(nameValue, nameValueConstraints);
		add(nameValue);
		typeLabel = new JLabel();
		typeLabel.setText("Type:");
		typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel.setBounds(0, 50, 135, 15);
		GridBagConstraints typeLabelConstraints = new GridBagConstraints();
		typeLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		typeLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		typeLabelConstraints.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(typeLabel, typeLabelConstraints);
		add(typeLabel);
		typeValue = new JLabel();
		typeValue .setBounds(0, 0, 0, 0);
		GridBagConstraints typeValueConstraints = new GridBagConstraints();
		typeValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		typeValueConstraints.weightx = 1.0D;
		typeValueConstraints.weighty = 1.0D;
		typeValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		typeValueConstraints.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(typeValue, typeValueConstraints);
		add(typeValue);
		descriptionLabel = new JLabel();
		descriptionLabel.setText("Description:");
		descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		descriptionLabel.setBounds(0, 88, 135, 15);
		GridBagConstraints descriptionLabelConstraints = new GridBagConstraints();
		descriptionLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		descriptionLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		descriptionLabelConstraints.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(descriptionLabel, descriptionLabelConstraints);
		add(descriptionLabel);
		descriptionValue = new JLabel();
		descriptionValue.setBounds(0, 0, 0, 0);
		GridBagConstraints descriptionValueConstraints = new GridBagConstraints();
		descriptionValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		descriptionValueConstraints.weightx = 1.0D;
		descriptionValueConstraints.weighty = 1.0D;
		descriptionValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		descriptionValueConstraints.insets = new Insets(0, 10, 0, 0  );
		((GridBagLayout)getLayout()).setConstraints(descriptionValue, descriptionValueConstraints);
		add(descriptionValue);

		aspLabel = new JLabel();
		aspLabel.setText("ASP:");
		aspLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		aspLabel.setBounds(0, 126, 135, 15);
		GridBagConstraints aspLabelConstraints = new GridBagConstraints();
		aspLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		aspLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		aspLabelConstraints.insets = new Insets(0, 0, 0, 0    );
		((GridBagLayout)getLayout()).setConstraints(aspLabel, aspLabelConstraints);
		add(aspLabel );
		aspValue = new JLabel();
		aspValue.setBounds(0, 0, 0, 0 );
		GridBagConstraints aspValueConstraints = new GridBagConstraints();
		aspValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		aspValueConstraints.weightx = 1.0D;
		aspValueConstraints.weighty = 1.0D;
		aspValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		aspValueConstraints.insets = new Insets(0,10, 0, 0  );
		((GridBagLayout)getLayout()).setConstraints(aspValue, aspValueConstraints);
		add(aspValue);

		createAuthorityLabel = new JLabel();
		createAuthorityLabel.setText("Create Object Authority:");
		createAuthorityLabel.setBounds(0, 164, 135, 15);
		GridBagConstraints createAuthorityLabelConstraints = new GridBagConstraints();
		createAuthorityLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		// Unlike the rows above, this label is neither filled nor set to right alignment, so it
		// keeps its natural width.
		createAuthorityLabelConstraints.fill = GridBagConstraints.NONE;
		createAuthorityLabelConstraints.insets = new Insets(0,0,0,0 );
		((GridBagLayout)getLayout()).setConstraints(createAuthorityLabel, createAuthorityLabelConstraints);
		add(createAuthorityLabel);
		createAuthorityValue = new JLabel();
		createAuthorityValue.setBounds(0, 0, 0, 0);
		GridBagConstraints createAuthorityValueConstraints = new GridBagConstraints();
		createAuthorityValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		createAuthorityValueConstraints.weightx = 1.0D;
		createAuthorityValueConstraints.weighty = 1.0D;
		createAuthorityValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		createAuthorityValueConstraints.insets = new Insets(0,10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(createAuthorityValue, createAuthorityValueConstraints);
		add(createAuthorityValue);

		createAuditingLabel = new JLabel();
		createAuditingLabel.setText("Create Object Auditing:");
		createAuditingLabel.setBounds(0, 202, 135, 15);
		GridBagConstraints createAuditingLabelConstraints = new GridBagConstraints();
		createAuditingLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		// RELATIVE height makes this the next-to-last row, leaving the last row to the size panel
		// added next.
		createAuditingLabelConstraints.gridheight = GridBagConstraints.RELATIVE;
		createAuditingLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		createAuditingLabelConstraints.insets = new Insets(0,0,0,0 );
		((GridBagLayout)getLayout()).setConstraints(createAuditingLabel, createAuditingLabelConstraints);
		add(createAuditingLabel);
		createAuditingValue = new JLabel();
		createAuditingValue.setBounds(0, 0, 0, 0);
		GridBagConstraints createAuditingValueConstraints = new GridBagConstraints();
		createAuditingValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		createAuditingValueConstraints.gridheight = GridBagConstraints.RELATIVE;
		createAuditingValueConstraints.weightx = 1.0D;
		createAuditingValueConstraints.weighty = 1.0D;
		createAuditingValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		createAuditingValueConstraints.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(createAuditingValue, createAuditingValueConstraints);
		add(createAuditingValue);

		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new GridBagLayout());
		sizePanel.setBounds(0, 239, 478, 88);
		GridBagConstraints sizePanelConstraints = new GridBagConstraints();
		sizePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER height and BOTH fill give the size box the last row and let it stretch into
		// the remaining space.
		sizePanelConstraints.gridheight = GridBagConstraints.REMAINDER;
		sizePanelConstraints.weightx = 1.0D;
		sizePanelConstraints.weighty = 1.0D;
		sizePanelConstraints.fill = GridBagConstraints.BOTH;
		// The 10-pixel top inset separates the box from the form above it.
		sizePanelConstraints.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(sizePanel, sizePanelConstraints);
		add(sizePanel);
		JPanel loadButtonPanel= new JPanel();
		loadButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		loadButtonPanel.setBounds(0, 0, 478, 35);
		GridBagConstraints loadButtonPanelConstraints = new GridBagConstraints();
		// gridx and gridy 0 pin the button panel to the top-left cell of the size box, above the
		// size and count rows.
		loadButtonPanelConstraints.gridx = 0;
		loadButtonPanelConstraints.gridy = 0;
		loadButtonPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		loadButtonPanelConstraints.fill = GridBagConstraints.BOTH;
		loadButtonPanelConstraints.insets = new Insets(0, 0, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(loadButtonPanel, loadButtonPanelConstraints);
		sizePanel.add(loadButtonPanel);
		JButton loadButton = new JButton();
		loadButton.setText("Load");
		loadButton.setActionCommand("Load");
		loadButton.setBounds(5, 5, 63, 25);
		// Mnemonic A lets the keyboard press Load.
		loadButton.setMnemonic(KeyEvent.VK_A);
		// Load asks for a full background load, which enables the four disabled fields below.
		loadButton.addActionListener(new LoadButtonListener(this));
		loadButtonPanel.add(loadButton);
		sizeLabel = new JLabel();
		sizeLabel.setText("Size:");
		sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeLabel.setBounds(0, 40, 111, 15);
		GridBagConstraints sizeLabelConstraints = new GridBagConstraints();
		sizeLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		sizeLabelConstraints.gridheight = GridBagConstraints.RELATIVE;
		sizeLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		sizeLabelConstraints.insets = new Insets(0,0,0,0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(sizeLabel, sizeLabelConstraints);
		sizePanel.add(sizeLabel);
		// The size and count fields start disabled; only a load with the full flag enables them.
		sizeLabel .setEnabled(false);
		sizeValue = new JLabel();
		sizeValue.setBounds(0, 0, 0, 0);
		GridBagConstraints sizeValueConstraints = new GridBagConstraints();
		sizeValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		sizeValueConstraints.gridheight = GridBagConstraints.RELATIVE;
		sizeValueConstraints.weightx = 1.0D;
		sizeValueConstraints.weighty = 1.0D;
		sizeValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		sizeValueConstraints.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(sizeValue, sizeValueConstraints);
		sizePanel.add(sizeValue);
		sizeValue .setEnabled(false);
		countLabel = new JLabel();
		countLabel.setText("Number Of Objects:");
		countLabel.setBounds(0, 66, 111, 15);
		GridBagConstraints countLabelConstraints = new GridBagConstraints();
		countLabelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		countLabelConstraints.gridheight = GridBagConstraints.REMAINDER;
		countLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		countLabelConstraints.insets = new Insets(0, 0, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(countLabel, countLabelConstraints);
		sizePanel.add(countLabel);
		countLabel .setEnabled(false);
		countValue = new JLabel();
		countValue.setBounds(0, 0, 0, 0);
		GridBagConstraints countValueConstraints = new GridBagConstraints();
		countValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		countValueConstraints.gridheight = GridBagConstraints.REMAINDER;
		countValueConstraints.weightx = 1.0D;
		countValueConstraints.weighty = 1.0D;
		countValueConstraints.fill = GridBagConstraints.HORIZONTAL;
		countValueConstraints.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(countValue, countValueConstraints);
		sizePanel.add(countValue);
		countValue .setEnabled(false);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Additional Information");
		titledBorder.setTitleFont(Main.getTitleFont());
		sizePanel.setBorder(titledBorder);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Runs before the constructor returns, so a server error dialog can appear while the panel
		// is still being built.
		loadInfo();
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	/**
	 * Quick load (full flag false). On a server error it sets busy and shows the message;
	 * an exception is handled the same way after it is printed, and the fields stay as they were.
	 */
	public void loadInfo()
	{
		try
		{
			// The false flag asks for the quick form of the details, the same one reload uses.
			FileDetailList result = main.connectionManager.getObjectDetails(system,objectRef.getObjectName(),false);
			if(result.hasError())
			{
				// LibraryGeneralPanel.isClosable returns this flag, so an error here makes the tab
				// closable.
				busy=true;
				MessageDialogs.confirm(this,result.getMessage());
			}
			else
			{
				// The quick load greys out the size and count fields even if an earlier full load
				// had enabled them.
				setDetailsEnabled(false);
				showInfo(result.getFirstDetail());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			busy=true;
			MessageDialogs.confirm(this,ex.toString());
		}
	}

	public void loadInfoInBackground(boolean showStorage)
	{
		// Busy is set here and cleared by LoadInfoTask.execute once the server call is done.
		Main.setBusy(this,true);
		new LoadInfoTask(this,showStorage).startThread();
	}

	final void setDetailsEnabled(boolean enabled)
	{
		// Only the four widgets in the box are toggled; the Load button stays enabled either way.
		sizeValue.setEnabled(enabled);
		countValue.setEnabled(enabled);
		sizeLabel.setEnabled(enabled);
		countLabel.setEnabled(enabled);
	}

	/**
	 * Fills each value label from one FileDetail: type from getLibrary, description from getType,
	 * ASP from getText, authority from getOwner, auditing from getDate, and count from
	 * getDescription.
	 */
	void showInfo(FileDetail detail)
	{
		nameValue.setText(detail.getName());
		typeValue.setText(detail.getLibrary());
		descriptionValue.setText(detail.getType());
		aspValue.setText(detail.getText());
		createAuthorityValue.setText(detail.getOwner());
		createAuditingValue.setText(detail.getDate());
		long value =detail.getSizeBytes();
		// A byte count of 0 shows getSize() as given instead of a formatted value; a nonzero count
		// such as 2048 goes through FileSize.getUnitVAlue.
		if (value == 0)
			sizeValue.setText(detail.getSize());
		else
			sizeValue.setText(FileSize.getUnitVAlue(value));
		countValue.setText(detail.getDescription());
	}

	public void reload()
	{
		// A quick load, so size and count end up disabled even after an earlier full load.
		loadInfoInBackground(false);
	}
}
