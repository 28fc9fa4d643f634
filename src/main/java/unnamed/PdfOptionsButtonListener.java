package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Opens the export panel's PDF options through PanelDialog, with the options panel above a row
 * holding an OK button. The OK listener receives this listener so it can reach the same export
 * panel.
 */
class PdfOptionsButtonListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent event) {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new PdfOptionsOkListener(this));
        
        BasePanel pdfDialog = new BasePanel(new BorderLayout());
        pdfDialog.setName("PDF Options");
        JPanel buttonPane = new JPanel(new EqualWidthRowLayout(5));
        buttonPane.add(okButton);
        // getPdfOptions returns the same lazily created panel on each call, so settings persist
        // across openings and are read later by refresh.
        pdfDialog.add(panel.getPdfOptions(), BorderLayout.CENTER);
        pdfDialog.add(buttonPane, BorderLayout.SOUTH);
        new PanelDialog(panel, pdfDialog, true);

	}

    final SpooledFileExportPanel panel;

	PdfOptionsButtonListener(SpooledFileExportPanel spooledFileExportPanel) {
		this.panel = spooledFileExportPanel;
	}

}
