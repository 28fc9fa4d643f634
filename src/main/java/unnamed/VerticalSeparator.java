/*
 * Draws a thin etched vertical divider: a shadow-colored line with a highlight line beside it,
 * both colors taken from the current look and feel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class VerticalSeparator extends JComponent
{

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(10, 20);
    }

    @Override
    protected void paintComponent(Graphics g)
    {

        g.setColor(UIManager.getColor("controlShadow"));
        // The lines run from y 0 to 15 at x 5 and 6, in the middle of the 10-pixel preferred
        // width.
        g.drawLine(5, 0, 5, 15);
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(6, 0, 6, 15);

    }
}
