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

/**
 * Fixed-size panel showing one object's details. The storage fields under "Additional Information"
 * stay disabled until a full load succeeds.
 */
public final class LibraryDetailsPanel extends JPanel
{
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
	boolean busy;
	
	public LibraryDetailsPanel(Main parent, ObjectReferenceNew objectRef, VDSystem system,
			Boolean visible) {
		this.objectRef = objectRef;
		this.system = system;
		this.main = parent;
		setLayout(new GridBagLayout());
		// getPreferredSize returns this size, so layouts that honour preferred size keep the panel
		// at 478x328.
		setSize(478, 328);
		nameLabel = new JLabel();
		nameLabel.setText("Name:");
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The bounds set in this constructor are replaced when GridBagLayout lays the panel out;
		// the constraints decide the placement.
		nameLabel.setBounds(0, 12, 135, 15);
		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		// RELATIVE makes the label the next-to-last cell and REMAINDER on the value ends the row,
		// so each label/value pair forms one row in add order.
		gridBagConstraints18.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(nameLabel, gridBagConstraints18);
		add(nameLabel);
		nameValue = new JLabel();
		nameValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridwidth = GridBagConstraints.REMAINDER;
		// The weights hand spare space to the value column, and the labels keep their preferred
		// width.
		gridBagConstraints19.weightx = 1.0D;
		gridBagConstraints19.weighty = 1.0D;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(nameValue, gridBagConstraints19);
		add(nameValue);
		typeLabel = new JLabel();
		typeLabel.setText("Type:");
		typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel.setBounds(0, 50, 135, 15);
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints21.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(typeLabel, gridBagConstraints21);
		add(typeLabel);
		typeValue = new JLabel();
		typeValue .setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints22.weightx = 1.0D;
		gridBagConstraints22.weighty = 1.0D;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(typeValue, gridBagConstraints22);
		add(typeValue);
		descriptionLabel = new JLabel();
		descriptionLabel.setText("Description:");
		descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		descriptionLabel.setBounds(0, 88, 135, 15);
		GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints24.insets = new Insets(0,0,0,0  );
		((GridBagLayout)getLayout()).setConstraints(descriptionLabel, gridBagConstraints24);
		add(descriptionLabel);
		descriptionValue = new JLabel();
		descriptionValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints25.weightx = 1.0D;
		gridBagConstraints25.weighty = 1.0D;
		gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints25.insets = new Insets(0, 10, 0, 0  );
		((GridBagLayout)getLayout()).setConstraints(descriptionValue, gridBagConstraints25);
		add(descriptionValue);

		aspLabel = new JLabel();
		aspLabel.setText("ASP:");
		aspLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		aspLabel.setBounds(0, 126, 135, 15);
		GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
		gridBagConstraints27.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints27.insets = new Insets(0, 0, 0, 0    );
		((GridBagLayout)getLayout()).setConstraints(aspLabel, gridBagConstraints27);
		add(aspLabel );
		aspValue = new JLabel();
		aspValue.setBounds(0, 0, 0, 0 );
		GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
		gridBagConstraints28.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints28.weightx = 1.0D;
		gridBagConstraints28.weighty = 1.0D;
		gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints28.insets = new Insets(0,10, 0, 0  );
		((GridBagLayout)getLayout()).setConstraints(aspValue, gridBagConstraints28);
		add(aspValue);

		createAuthorityLabel = new JLabel();
		createAuthorityLabel.setText("Create Object Authority:");
		createAuthorityLabel.setBounds(0, 164, 135, 15);
		GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
		gridBagConstraints30.gridwidth = GridBagConstraints.RELATIVE;
		// Unlike the other labels, this one is not stretched horizontally and is not
		// right-aligned.
		gridBagConstraints30.fill = GridBagConstraints.NONE;
		gridBagConstraints30.insets = new Insets(0,0,0,0 );
		((GridBagLayout)getLayout()).setConstraints(createAuthorityLabel, gridBagConstraints30);
		add(createAuthorityLabel);
		createAuthorityValue = new JLabel();
		createAuthorityValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints31.weightx = 1.0D;
		gridBagConstraints31.weighty = 1.0D;
		gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints31.insets = new Insets(0,10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(createAuthorityValue, gridBagConstraints31);
		add(createAuthorityValue);

		createAuditingLabel = new JLabel();
		createAuditingLabel.setText("Create Object Auditing:");
		createAuditingLabel.setBounds(0, 202, 135, 15);
		GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
		gridBagConstraints33.gridwidth = GridBagConstraints.RELATIVE;
		// RELATIVE gridheight makes this the next-to-last row, so the size panel, with REMAINDER
		// height, fills the last row.
		gridBagConstraints33.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints33.insets = new Insets(0,0,0,0 );
		((GridBagLayout)getLayout()).setConstraints(createAuditingLabel, gridBagConstraints33);
		add(createAuditingLabel);
		createAuditingValue = new JLabel();
		createAuditingValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
		gridBagConstraints34.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints34.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints34.weightx = 1.0D;
		gridBagConstraints34.weighty = 1.0D;
		gridBagConstraints34.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints34.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)getLayout()).setConstraints(createAuditingValue, gridBagConstraints34);
		add(createAuditingValue);

		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new GridBagLayout());
		sizePanel.setBounds(0, 239, 478, 88);
		GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
		gridBagConstraints42.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints42.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints42.weightx = 1.0D;
		gridBagConstraints42.weighty = 1.0D;
		gridBagConstraints42.fill = GridBagConstraints.BOTH;
		// The top inset separates the "Additional Information" group from the rows above.
		gridBagConstraints42.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout)getLayout()).setConstraints(sizePanel, gridBagConstraints42);
		add(sizePanel);
		JPanel loadButtonPanel= new JPanel();
		loadButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		loadButtonPanel.setBounds(0, 0, 478, 35);
		GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
		// Pinned to cell 0,0 so the Load button row sits at the top of the group.
		gridBagConstraints51.gridx = 0;
		gridBagConstraints51.gridy = 0;
		gridBagConstraints51.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints51.fill = GridBagConstraints.BOTH;
		gridBagConstraints51.insets = new Insets(0, 0, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(loadButtonPanel, gridBagConstraints51);
		sizePanel.add(loadButtonPanel);
		JButton loadButton = new JButton();
		loadButton.setText("Load");
		loadButton.setActionCommand("Load");
		loadButton.setBounds(5, 5, 63, 25);
		// Alt+A activates Load.
		loadButton.setMnemonic(KeyEvent.VK_A);
		// The button requests a full load, which is the only path that enables the storage fields.
		loadButton.addActionListener(new LoadButtonListener(this));
		loadButtonPanel.add(loadButton);
		sizeLabel = new JLabel();
		sizeLabel.setText("Size:");
		sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeLabel.setBounds(0, 40, 111, 15);
		GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
		gridBagConstraints53.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints53.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints53.insets = new Insets(0,0,0,0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(sizeLabel, gridBagConstraints53);
		sizePanel.add(sizeLabel);
		// The storage fields start disabled; setDetailsEnabled switches them together.
		sizeLabel .setEnabled(false);
		sizeValue = new JLabel();
		sizeValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
		gridBagConstraints54.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints54.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints54.weightx = 1.0D;
		gridBagConstraints54.weighty = 1.0D;
		gridBagConstraints54.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints54.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(sizeValue, gridBagConstraints54);
		sizePanel.add(sizeValue);
		sizeValue .setEnabled(false);
		countLabel = new JLabel();
		countLabel.setText("Number Of Objects:");
		countLabel.setBounds(0, 66, 111, 15);
		GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
		gridBagConstraints56.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints56.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints56.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints56.insets = new Insets(0, 0, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(countLabel, gridBagConstraints56);
		sizePanel.add(countLabel);
		countLabel .setEnabled(false);
		countValue = new JLabel();
		countValue.setBounds(0, 0, 0, 0);
		GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
		gridBagConstraints57.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints57.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints57.weightx = 1.0D;
		gridBagConstraints57.weighty = 1.0D;
		gridBagConstraints57.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints57.insets = new Insets(0, 10, 0, 0 );
		((GridBagLayout)sizePanel.getLayout()).setConstraints(countValue, gridBagConstraints57);
		sizePanel.add(countValue);
		countValue .setEnabled(false);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Additional Information");
		titledBorder.setTitleFont(Main.getTitleFont());
		sizePanel.setBorder(titledBorder);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The constructor runs a quick load on the calling thread, which blocks until the server
		// answers.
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
				// A quick load leaves the storage fields disabled.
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

	/**
	 * Sets the busy state now; LoadInfoTask.execute clears it. showStorage is passed on as the
	 * task's full-load flag.
	 */
	public void loadInfoInBackground(boolean showStorage)
	{
		Main.setBusy(this,true);
		new LoadInfoTask(this,showStorage).startThread();
	}

	/**
	 * Only the "Additional Information" fields are affected; the upper rows stay enabled.
	 */
	final void setDetailsEnabled(boolean enabled)
	{
		sizeValue.setEnabled(enabled);
		countValue.setEnabled(enabled);
		sizeLabel.setEnabled(enabled);
		countLabel.setEnabled(enabled);
	}

	/**
	 * Which getter fills which field: name→Name, library→Type, type→Description, text→ASP,
	 * owner→Create Object Authority, date→Create Object Auditing, description→Number Of Objects.
	 */
	void showInfo(FileDetail detail)
	{
		nameValue.setText(detail.getName());
		typeValue.setText(detail.getLibrary());
		descriptionValue.setText(detail.getType());
		aspValue.setText(detail.getText());
		createAuthorityValue.setText(detail.getOwner());
		createAuditingValue.setText(detail.getDate());
		// A byte count of 0 shows the detail's own size text unchanged. Any other count is
		// formatted by FileSize.getUnitVAlue.
		long value =detail.getSizeBytes();
		if (value == 0)
			sizeValue.setText(detail.getSize());
		else
			sizeValue.setText(FileSize.getUnitVAlue(value));
		countValue.setText(detail.getDescription());
	}

	/**
	 * Background quick load, which also disables the storage fields again.
	 */
	public void reload()
	{
		loadInfoInBackground(false);
	}
}
