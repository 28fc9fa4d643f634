package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The settings of one file share in a FileShareDialog: name, description, access type and text
 * conversion. The name can be typed only when a share is created, and nothing can be changed when
 * the dialog only displays or removes shares.
 */
class ShareEditPanel extends JPanel
{
	final FileShareDialog dialog;
	final ISeriesNetServerFileShare share;

	InputTextField nameField;
	InputTextField descriptionField;
	JComboBox accessCombo;
	TextConversionPanel textConversionPanel;

	ShareEditPanel(FileShareDialog dialog, ISeriesNetServerFileShare share)
	{
		super(new BorderLayout(0, 5));

		this.dialog = dialog;
		this.share = share;

		nameField = new InputTextField(12);
		nameField.setMaxLength(12);
		descriptionField = new InputTextField(50);
		descriptionField.setMaxLength(50);
		accessCombo = new JComboBox(SharePermission.values());

		FormPanel form = new FormPanel(3);
		form.setBorder(dialog.createTitledBorder("Share"));
		form.add(new FontLabel("Share name: "));
		form.add(nameField);
		form.add(new FontLabel("Description: "));
		form.add(descriptionField);
		form.add(new FontLabel("Access: "));
		form.add(accessCombo);
		add(form, BorderLayout.NORTH);

		textConversionPanel = new TextConversionPanel(dialog);
		add(textConversionPanel, BorderLayout.CENTER);

		nameField.setEditable(dialog.action == ShareOperation.ADD);
	}

	/**
	 * Fills the fields from the share, and locks them unless the share is to be changed.
	 */
	final void load()
	{
		if (share != null) {
			nameField.setText(share.getName());
			descriptionField.setText(share.getDescription());
			accessCombo.setSelectedItem(SharePermission.fromValue(share.getPermissions()));
			textConversionPanel.setFromShare(share);
		}

		if (!dialog.action.isChange() && dialog.action != ShareOperation.ADD) {
			descriptionField.setEditable(false);
			accessCombo.setEnabled(false);
			textConversionPanel.disablePanel();
		}
	}

	final ISeriesNetServerFileShare getShare()
	{
		return share;
	}

	final String getShareName()
	{
		return nameField.getText().trim();
	}

	final String getShareDescription()
	{
		return descriptionField.getText().trim();
	}

	final SharePermission getAccessType()
	{
		return (SharePermission) accessCombo.getSelectedItem();
	}

	final int getPermissions()
	{
		return getAccessType().getValue();
	}

	final void focusName()
	{
		if (nameField.isEditable())
			nameField.requestFocusInWindow();
		else
			descriptionField.requestFocusInWindow();
	}
}
