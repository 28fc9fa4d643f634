/*
 * Table cell renderer that paints keystore entries whose validity has expired in the alert color,
 * leaving other cells as the parent renderer drew them.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class HighlightingCellRenderer extends ColoredCellRenderer
{
    final CertificateManagerPanel owner;
    
    public HighlightingCellRenderer(final CertificateManagerPanel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values that are not entries, and entries that have not expired, keep the foreground
        // chosen by the parent call.
        if (value != null && value instanceof KeystoreEntry) {
            final KeystoreEntry keystoreEntry = (KeystoreEntry)value;
            if (CertificateUtil.isValidityExpired(keystoreEntry)) {
                tableCellRendererComponent.setForeground(DisplayStyles.alertColor);
            }
        }
        return tableCellRendererComponent;
    }
}
