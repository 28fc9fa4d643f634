/*
 * Shows the wizard's closing summary text in a read-only pane that the wizard creates and styles
 * with its bold font; setMessage replaces the text.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextPane;

class WizardSummaryPanel extends JPanel {
	JTextPane textPane;
	final CommandWizardPanel wizard;

	WizardSummaryPanel(CommandWizardPanel m) {
		super(new BorderLayout());
		this.wizard = m;
		textPane = m.createDescriptionPane("");
		textPane.setFont(m.font);
		this.add(textPane, BorderLayout.CENTER);
	}

	public void setMessage(String text) {
		this.textPane.setText(text);
	}
}
