package unnamed;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Keeps the base colouring and shows keystore entries whose validity has expired in the alert
 * colour.
 */
public class HighlightingCellRenderer extends ColoredCellRenderer
{
    final CertificateManagerPanel owner;
    
    public HighlightingCellRenderer(final CertificateManagerPanel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object o, final boolean b, final boolean b2, final int n, final int n2) {
        final Component tableCellRendererComponent = super.getTableCellRendererComponent(table, o, b, b2, n, n2);
        if (o != null && o instanceof KeystoreEntry) {
            final KeystoreEntry keystoreEntry = (KeystoreEntry)o;
            if (CertificateUtil.isValidityExpired(keystoreEntry)) {
                // Only the foreground changes; other values keep what the base renderer set.
                tableCellRendererComponent.setForeground(DisplayStyles.alertColor);
            }
        }
        return tableCellRendererComponent;
    }
}
