/*
 * Dialog body that collects a piece of text and a choice between appending and prepending it. The
 * caller seeds it with setText and selectOption. The OK button copies the field into the stored
 * text and closes the window. The caller then reads getText and getOption.
 */
package unnamed;

import com.evtenia.surveyor.spool.specification.AdditionalFileNameTextOption;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class AdditionalTextPanel extends BasePanel implements ActionListener {

	InputTextField textField = null;
	JRadioButton prependButton = null;
	JRadioButton appendButton = null;
	JButton actionButton = null;
	/**
	 * Last confirmed text. It stays null until setText runs or OK is pressed, and edits typed into
	 * the field are not seen here before then.
	 */
	String text = null;
	final SpoolExportPanel owner;
	
	AdditionalTextPanel(SpoolExportPanel owner) {
		super();
		this.owner = owner;
		setName("Append/Prepend Additional Text");
		setLayout(new BorderLayout());
		setSize(253,112);
		JPanel panel = new JPanel(new GridLayout(2,1));
		panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		
		FormPanel fPanel = new FormPanel(1);
		fPanel.add(new JLabel("Text"));
		textField = new InputTextField();
		fPanel.add(textField);
		
		panel.add(fPanel);
		JPanel cPanel = new JPanel();
		appendButton = new JRadioButton("Append text ", true);
		appendButton.setMnemonic('A');
		prependButton = new JRadioButton("Prepend text ", false);
		prependButton.setMnemonic('P');
		
		ButtonGroup group = new ButtonGroup();
		group.add(appendButton);
		group.add(prependButton);
		cPanel.add(appendButton);
		cPanel.add(prependButton);
		panel.add(cPanel);
		
		JPanel bPanel = new JPanel();
		actionButton = ButtonFactory.createOkButton(this);
		bPanel.add(actionButton);
		
		add(panel,BorderLayout.CENTER);
		add(bPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Any value other than PREPEND, including NONE or null, selects the append button.
	 */
	public void selectOption(AdditionalFileNameTextOption option) {
		if(option==AdditionalFileNameTextOption.PREPEND) {
			prependButton.setSelected(true);
		} else {
			appendButton.setSelected(true);
		}
	}
	
	protected void setText(String text) {
		this.text = text;
		textField.setText(text);
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Only the two radio buttons decide the result, so NONE is never returned, even when the text
	 * is empty.
	 */
	public AdditionalFileNameTextOption getOption() {
		if(prependButton.isSelected()) {
			return AdditionalFileNameTextOption.PREPEND;
		} else {
			return AdditionalFileNameTextOption.APPEND;
		}
	}

	@Override
	public JButton getDefaultButton() {
		return actionButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The field is copied before the window is disposed, so getText returns what was typed
		// once the window is gone.
		setText(textField.getText());
		SurveyorUtilities.disposeWindow(this);
	}
	

}
