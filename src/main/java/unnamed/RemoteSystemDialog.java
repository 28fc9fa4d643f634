/*
 * Small dialog that asks which system to use for a remote file location. It answers through the
 * caller's array: element 0 becomes "OK" or "Cancel", and element 1 receives the chosen system
 * name only on OK. Either button closes the window, so the caller reads the array after the dialog
 * is gone.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RemoteSystemDialog
	extends FormPanel
	implements DialogContent, ActionListener  {
	boolean displayable;
	JButton okButton, cancelButton;
	JComboBox systemCombo;
	String[] result;

	public RemoteSystemDialog(String fileLocation, String[] result) {
		super(3);
		// The caller's array is kept and written in place; it needs at least two elements for the
		// OK path.
		this.result = result;
		JLabel label =
			new JLabel("Select system for remote location: " + fileLocation);
		addComponentAligned(label, true);
		label = new JLabel("System:");
		add(label);
		systemCombo = Main.createSystemComboFor(null, true);
		add(systemCombo);

		JPanel panel = new JPanel(new EqualWidthRowLayout(5));
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		okButton.setMnemonic('O');
		cancelButton = ButtonFactory.createCancelButton(this);
		panel.add(okButton);
		panel.add(cancelButton);
		addComponentAligned(panel, true);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void actionPerformed(ActionEvent event) {
		// Any source other than okButton, the cancel button included, counts as Cancel and leaves
		// result[1] unchanged.
		if (event.getSource() == okButton) {
			result[0] = "OK";
			result[1] = (String) systemCombo.getSelectedItem();
		} else {
			result[0] = "Cancel";
		}
		SurveyorUtilities.disposeWindow(this);
	}

	public Dimension getPreferredSize() {
		// Fixed preferred size of 320 by 150, whatever the contents measure.
		return new Dimension(320, 150);
	}

	public void release() {
	}

	public void onActivated() {
	}

	public String getTitle() {
		return "System Request";
	}

	public boolean isDisplayable() {
		return displayable;
	}

	public boolean canClose() {
		return true;
	}

	public JButton getDefaultButton() {
		return null;
	}

	public void handleKey(KeyEvent event, Component source) {
	}

}
