package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the newly selected tab of the export panel is titled "PDF", clicks its PDF Options button,
 * so selecting that tab opens the options dialog straight away.
 */
class PdfTabListener implements ChangeListener {

	@Override
	public void stateChanged(ChangeEvent event) {
		
		if ("PDF".equals(panel.tabbedPane.getTitleAt(panel.tabbedPane.getSelectedIndex()))) {
			panel.pdfOptionsButton.doClick();
		}

	}

    final SpooledFileExportPanel panel;

	PdfTabListener(SpooledFileExportPanel panel) {
		this.panel = panel;
	}

}
