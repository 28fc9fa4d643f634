/*
 * Tabbed pane UI that lays out each tab's icon and title as the basic UI does, but inside a copy
 * of the tab rectangle moved five pixels right. It then applies the basic UI's per-tab label
 * shift.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class ShiftedTabbedPaneUI extends BasicTabbedPaneUI {

    /**
     * Lays out the tab label and icon
     */
    protected void layoutLabel(int tabPlacement, FontMetrics metrics,
            int tabIndex, String title, Icon icon, Rectangle rectTab,
            Rectangle rectIcon, Rectangle rectText, boolean selected) {
        // Cleared first, because layoutCompoundLabel fills in these rectangles.
        rectText.y = rectText.x = rectIcon.y = rectIcon.x = 0;
        // Only the copy moves, so the caller's rectTab stays unchanged.
        Rectangle rectTab_ = new Rectangle(rectTab.x + 5,
                rectTab.y,
                rectTab.width,
                rectTab.height);

        SwingUtilities.layoutCompoundLabel(tabPane,
                metrics,
                title,
                icon,
                SwingUtilities.CENTER,
                SwingUtilities.LEFT,
                SwingUtilities.CENTER,
                SwingUtilities.TRAILING,
                rectTab_,
                rectIcon,
                rectText,
                textIconGap);

        tabPane.putClientProperty("html", null);

        // The basic UI's shift for this placement, tab and selection state is added to both icon
        // and text.
        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, selected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, selected);
        rectIcon.x += xNudge;
        rectIcon.y += yNudge;
        rectText.x += xNudge;
        rectText.y += yNudge;
    }
}
