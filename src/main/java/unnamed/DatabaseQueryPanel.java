/*
 * Container for the source section's query editor; keeps the layout's preferred width but fixes
 * the preferred height at 105 pixels.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class DatabaseQueryPanel extends JPanel {

	final ExportWizardPage wizard;

	DatabaseQueryPanel(ExportWizardPage wizard) {
		super();
		this.wizard = wizard;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension pd = super.getPreferredSize();
		return new Dimension(pd.width, 105);
	}
}
