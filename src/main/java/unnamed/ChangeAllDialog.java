/*
 * Collects one library name in a small dialog and hands the choice back through the two-element
 * array the caller passes in. The constructor presets that array to Cancel and an empty name, so
 * closing the dialog any way but OK leaves those values. actionPerformed writes OK and the field
 * text only for the OK command, then disposes the window. Enter and Escape are routed to clicks on
 * the OK and Cancel buttons.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChangeAllDialog extends BaseDialog implements ActionListener
{
	JButton okButton;
	JButton cancelButton;
	NameTextField libraryField;
	JPanel buttonPanel;

	/**
	 * The constructor replaces this with the caller's array: element 0 holds the button choice and
	 * element 1 the entered library.
	 */
	String[] result = new String[2];
	boolean firstFocus = true;
	final FileTable table;


	ChangeAllDialog(final FileTable table, final String[] result)
	{
		super();
		this.table = table;
		this.result = result;
		result[0] = "Cancel";
		result[1] = "";
		this.libraryField = new NameTextField();
		libraryField.setCaseMode(1);
		// The ten-character limit matches the target text field that initTable builds for the same
		// target columns.
		libraryField.setMaxLength(10);
		GridPanel textPanel = new GridPanel(2);
		textPanel.add(new JLabel("Library"));
		textPanel.add(libraryField);
		okButton = ButtonFactory.createOkButton(this);
		cancelButton = ButtonFactory.createCancelButton(this);

		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new SpacedLayout(5));
		this.buttonPanel.add(this.okButton);
		this.buttonPanel.add(this.cancelButton);
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(textPanel);
		mainPanel.add(this.buttonPanel);
		setSize(200, 90);
		setLayout(new BorderLayout());
		setName("Change all target libraries");
		add(mainPanel, BorderLayout.CENTER);
	}

	@Override
	public void handleKey(KeyEvent e,
		Component com)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			okButton.doClick();
		}
		else
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				cancelButton.doClick();
			}
	}

	@Override
	public JButton getDefaultButton()
	{
		return okButton;
	}

	@Override
	public void onActivated()
	{
		// Focus moves to the library field only on the first activation, so later reactivations
		// keep wherever the user left focus.
		if (firstFocus)
		{
			firstFocus = false;
			libraryField.requestFocus();
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (e.getActionCommand().equals("OK"))
		{
			result[0] = "OK";
			result[1] = libraryField.getText();
		}
		DialogUtil.disposeWindow(this);
	}
}
