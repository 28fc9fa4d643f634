package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On OK, disposes the window holding the export panel's PDF options panel, which it reaches
 * through the owning button listener's panel reference.
 */
class PdfOptionsOkListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent event) {
		SurveyorUtilities
				.disposeWindow(owner.panel.getPdfOptions());

	}

     final PdfOptionsButtonListener owner;

	PdfOptionsOkListener(
			PdfOptionsButtonListener pdfOptionsButtonListener) {
		this.owner = pdfOptionsButtonListener;
	}

}
