package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * An implementation of a scalable, 1 character precision ruler.
 * <br><br>
 * Enter:<br>
 * Ruler r = new Ruler();
 * <br><br>
 * in your code.<br>
 * A monospaced font must be used for this to function properly.
 */
public class Ruler extends JComponent {

	protected Font rulerFont = null;

	/**
	 * Constructs a Ruler object with the default monospaced font <br>
	 * and point size of 12.
	 */
	public Ruler() {
		this(new Font("Monospaced", Font.PLAIN, 12));
	}

	/**
	 * Constructs a Ruler object with a given Font.
	 * @param font The desired Font to use.
	 */
	public Ruler(Font font) {
		rulerFont = font;
		setFont(rulerFont);
	}

	/**
	 * Get the preferred size (x = width, y = height) <br>
	 * of the Ruler component.
	 */
	@Override
	public Dimension getPreferredSize() {
		FontMetrics metrics = getFontMetrics(rulerFont);
		// The width of 100 is fixed. The height fits one line of digits plus the tick marks below
		// it.
		return new Dimension(100, metrics.getHeight() + 15);
	}

	/**
	 * Does the actual painting of the Ruler.
	 */
	@Override
	public void paint(Graphics g) {
		FontMetrics metrics = getFontMetrics(rulerFont);

		// Column width is taken from "W", which is exact only for monospaced fonts. Width 0
		// returns early; otherwise the loop would never advance and i / charWidth would divide by
		// zero.
		int charWidth = metrics.stringWidth("W"); // for a monospaced font. All
		// characters would be the same.
		if (charWidth == 0)
			return;

		int charHeight = metrics.getHeight();
		int rulerWidth = getSize().width;
		int rulerHeight = getSize().height;

		// paint the background area
		g.setColor(getBackground());
		g.fill3DRect(0, 0, rulerWidth, rulerHeight, true);

		// paint the ruler
		g.setColor(getForeground());

		// The baseline sits below the labels. Height 31 with char height 16 gives (31-16)/2+16 =
		// 23.
		int middle = (rulerHeight - charHeight) / 2 + charHeight;

		g.drawLine(0, middle, rulerWidth, middle);

		for (int i = 0; i <= rulerWidth; i += charWidth) {

			// Tick type is chosen from the column number i / charWidth, not pixel offset i, so
			// majors fall every 10 columns at any character width.
			if (((i / charWidth) % 10) == 0) { // major tick
				g.drawLine(i, middle - 5, i, middle + 5);

				String sCount = "" + (i / charWidth);
				// get the width of the count so we can center it over the major tick
				int w = metrics.stringWidth(sCount);

				int ix = i - w / 2; // calculate the indent to center this major tick mark number
				if (ix < 0)
					ix = 0; // prevent negative indents

				g.setFont(rulerFont);
				// The baseline at charHeight keeps the labels above the line.
				g.drawString(sCount, ix, charHeight);

			}
			else if (((i / charWidth) % 5) == 0) { // minor tick
				g.drawLine(i, middle - 3, i, middle + 3);
			}
			else {
				g.drawLine(i, middle - 1, i, middle + 1);
			}

		}

	}

	/**
	 * Sets the font to be used for the Ruler.<br><br>
	 * It is preferable for this to be monospaced.
	 * 
	 * @param font
	 */
	public void setRulerFont(Font font) {
		rulerFont = font;
		setFont(rulerFont);
		repaint();
	}

}
