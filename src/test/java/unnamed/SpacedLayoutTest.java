/*
 * Checks SpacedLayout with a 5-pixel gap: every child gets the widest preferred width and the
 * tallest preferred height, the children sit in a row separated by the gap, and the row is centred
 * across its container.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SpacedLayoutTest {

    private static JPanel sized(int width, int height) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(width, height));
        return p;
    }

    @Test
    void buttonRowIsCentredWithEqualWidthsAndGaps() {
        JPanel row = new JPanel(new SpacedLayout(5));
        JPanel a = sized(60, 20), b = sized(80, 25), c = sized(40, 10);
        row.add(a);
        row.add(b);
        row.add(c);
        // The widest child is 80 and the tallest 25: 3 × 80 + 2 × 5 = 250 wide by 25 high.
        assertEquals(new Dimension(3 * 80 + 2 * 5, 25), row.getPreferredSize());

        // The panel is 40 high, more than the 25 the children need, yet each y below stays 0, so
        // the row is not centred vertically.
        row.setSize(300, 40);
        row.doLayout();
        // row width 250 centred in 300 starts at 25
        assertEquals(new Rectangle(25, 0, 80, 25), a.getBounds());
        // Each next x adds 80 + 5: 25, then 110, then 195.
        assertEquals(new Rectangle(110, 0, 80, 25), b.getBounds());
        assertEquals(new Rectangle(195, 0, 80, 25), c.getBounds());
    }
}
