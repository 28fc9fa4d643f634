/*
 * Collects one name from the user and hands it back through the caller's array. The constructor
 * puts a label and a text field in one grid row, with OK and Cancel buttons below. Pressing Enter
 * in the field, clicking OK or pressing Escape/Cancel all reach actionPerformed, which writes the
 * trimmed text to names[0] unless Cancel was the source, then disposes the window. Mode 1 switches
 * the label and title from group name to library.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnterNamePanel extends BasePanel implements ActionListener
{
	JButton okButton;
	JButton cancelButton;
	/**
	 * Owned by the caller; only element 0 is written, so the array needs at least one slot before
	 * OK is pressed.
	 */
	String names[];
	int mode;
	/**
	 * Lets onActivated move focus to the field on the first activation only, so later
	 * reactivations leave focus where the user put it.
	 */
	boolean firstFocus = true;
	JPanel inputPanel;
	JLabel label;
	InputTextField nameField;
	JPanel buttonPanel;

	// mode 1 asks for a library, any other mode for a group name
	public EnterNamePanel(String names[],int _mode)
	{
		super();
		this.names = names;
		this.mode = _mode;
		setLayout(new BorderLayout(0,0));
		setSize(324,77);

		inputPanel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		inputPanel.setLayout(gridBagLayout);
		inputPanel.setBounds(0,0,325,89);
		add(inputPanel,BorderLayout.CENTER);

		label = new JLabel();
		label.setText("Group Name:");
		label.setBounds(0,37,98,15);

		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		// The label and field share one row.
		labelConstraints.gridwidth = GridBagConstraints.RELATIVE;
		labelConstraints.gridheight = GridBagConstraints.REMAINDER;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets = new Insets(0,0,0,0);
		((GridBagLayout)inputPanel.getLayout()).setConstraints(label,labelConstraints);
		inputPanel.add(label);

		nameField = new InputTextField();
		nameField.setCaseMode(1);
		// The stored result is trimmed afterwards, so it can be shorter than what was typed.
		nameField.setMaxLength(30);
		nameField.setBounds(108,35,217,19);

		GridBagConstraints fieldConstraints = new GridBagConstraints();
		// The field takes the rest of the row and, through its weights, all spare width, so
		// widening the dialog grows the field rather than the label.
		fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fieldConstraints.gridheight = GridBagConstraints.REMAINDER;
		fieldConstraints.weightx = 1;
		fieldConstraints.weighty = 1;
		fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		fieldConstraints.insets = new Insets(0,10,0,0);
		((GridBagLayout)inputPanel.getLayout()).setConstraints(nameField,fieldConstraints);
		inputPanel.add(nameField);

		buttonPanel = ButtonFactory.createButtonPanel();
		buttonPanel.setBounds(0,76,324,1);
		add(buttonPanel,BorderLayout.SOUTH);

		// Runs after the default text is set, so mode 1 overrides it.
		if(mode == 1)
		{
			label.setText("Library:");
		}

		okButton = ButtonFactory.createOkButton(this);
		buttonPanel.add(okButton);
		cancelButton = ButtonFactory.createCancelButton(this);
		buttonPanel.add(cancelButton);
		// An Enter in the field fires actionPerformed with the field as source; since that is not
		// cancelButton, it counts as OK.
		nameField.addActionListener(this);		
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}

	@Override
	public void handleKey(KeyEvent e, Component comp)
	{
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// doClick sends the key through the same actionPerformed path as a mouse click.
			okButton.doClick();
		}
		else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			cancelButton.doClick();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Any source other than Cancel stores the text, e.g. "  LIB1 " becomes "LIB1"; on Cancel
		// names[0] keeps whatever the caller put there.
		if(e.getSource() != cancelButton)
		{
			names[0] = nameField.getText().trim();
		}

		SurveyorUtilities.disposeWindow(this);
	}

	@Override
	public String getTitle()
	{
		if (mode == 1)
		{
			return "Enter Library";
		}
		else
		{
			return "Enter Group Name";
		}
	}

	@Override
	public void onActivated()
	{
		if(firstFocus)
		{
			firstFocus = false;
			nameField.requestFocus();
		}		
	}
}
