/*
 * Holds the read-only query view on the SQL-results source page, keeping the preferred width but a
 * fixed 105-pixel height.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class QueryPanel extends JPanel {

	final ExportWizardPage wizard;

	QueryPanel(ExportWizardPage wizard) {
		super();
		this.wizard = wizard;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension pd = super.getPreferredSize();
		return new Dimension(pd.width, 105);
	}
}
