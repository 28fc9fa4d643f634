/*
 * Content panel for the FTP log dialog that reports fixed 10-pixel insets on every side, padding
 * everything it holds.
 */
package unnamed;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class FtpLogPaddedPanel extends JPanel {

    FtpLogPaddedPanel(FtpLogDialog ftpLogDialog,
            LayoutManager layout) {
        super(layout);
        this.ftpLogDialog = ftpLogDialog;
    }

    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    final FtpLogDialog ftpLogDialog;
}
