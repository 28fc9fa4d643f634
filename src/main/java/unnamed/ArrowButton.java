/*
 * A Swing button that paints its own beveled edge and two identical triangles side by side, so it
 * reads as a double arrow pointing in one of the four SwingConstants directions; the picker uses
 * it for its previous and next year buttons. paint fills the face and draws either a border set on
 * the button or its own raised or pressed edge. It then sizes the arrows from the button's size
 * and calls paintTriangle twice. The three stored colors drive both the edges and the triangles,
 * and the enabled state chooses how the triangles are colored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class ArrowButton
        extends JButton implements SwingConstants {

    /**
     * Direction of the arrow, SOUTH, NORTH, EAST or WEST
     */
    protected int arrowType;

    /**
     * Drawn color for the pressed edge, the inner lower-right bevel and disabled triangles.
     */
    private Color shadow;
    /**
     * Drawn color for the outer lower-right bevel and enabled triangles.
     */
    private Color darkShadow;
    /**
     * Drawn color for the inner upper-left bevel and the light copy drawn behind disabled
     * triangles.
     */
    private Color highlight;

    final DatePicker picker;

    public ArrowButton(DatePicker picker, int direction,
            Color background, Color shadow, Color darkShadow,
            Color highlight) {
        super();
        this.picker = picker;
        // Together with isFocusTraversable returning false, clicking the button does not move
        // keyboard focus to it.
        setRequestFocusEnabled(false);
        setArrowType(direction);
        setBackground(background);
        this.shadow = shadow;
        this.darkShadow = darkShadow;
        this.highlight = highlight;
    }

    /**
     * Takes every color from the current look and feel's control defaults.
     */
    public ArrowButton(DatePicker picker, int direction) {
        this(picker,
                direction,
                UIManager.getColor("control"),
                UIManager.getColor("controlShadow"),
                UIManager.getColor("controlDkShadow"),
                UIManager.getColor("controlLtHighlight"));
    }

    /**
     * Sets the arrow direction
     *
     * @param arrowType int
     */
    public void setArrowType(int arrowType) {
        this.arrowType = arrowType;
    }

    /**
     * Paints the buttons
     *
     * @param g the grahics context
     */
    public void paint(Graphics g) {
        Dimension size = getSize();
        int w = size.width;
        int h = size.height;
        Color oldColor = g.getColor();
        boolean pressed = getModel().isPressed();
        boolean enabled = this.isEnabled();

        // Fill
        g.setColor(getBackground());
        // Inset by one pixel on each side, because the border drawn next covers the outer
        // one-pixel ring.
        g.fillRect(1, 1, w - 2, h - 2);

        // Draw a custom border if one has been set.
        if (getBorder() != null && !(getBorder() instanceof
                UIResource)) {
            // A border set directly on the button is painted as is; a look-and-feel UIResource
            // border or no border falls through to the hand-drawn edge.
            paintBorder(g);
        } else {
            // Draw the arrow button border.
            if (pressed) {
                g.setColor(shadow);
                g.drawRect(0, 0, w - 1, h - 1);
            } else {
                // Draw a 3D border.
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 2, 0);

                g.setColor(highlight);
                g.drawLine(1, 1, 1, h - 3);
                g.drawLine(2, 1, w - 3, 1);

                g.setColor(shadow);
                g.drawLine(1, h - 2, w - 2, h - 2);
                g.drawLine(w - 2, 1, w - 2, h - 3);

                g.setColor(darkShadow);
                g.drawLine(0, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, 0);
            }
        }

        // Below 5 pixels in either direction no arrows are drawn, which matches getMinimumSize.
        if (h >= 5 && w >= 5) {
            if (pressed) {
                // Pressed arrows shift one pixel down and right; the shift is undone below so
                // later painting on g is not offset.
                g.translate(1, 1);
            }

            // For the preferred 16x16 size, min(12 / 3, 12 / 3) = 4, so each triangle is 4 wide, x
            // = (16 - 8) / 2 = 4 and y = (16 - 4) / 2 = 6, placing the triangles at x 4 and 8. The
            // size never drops below 2.
            int arrowSize = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
            int x = (w - arrowSize * 2) / 2;
            paintTriangle(g, x, (h - arrowSize) / 2, arrowSize, this.arrowType,
                    enabled);
            paintTriangle(g, x + arrowSize, (h - arrowSize) / 2, arrowSize,
                    this.arrowType, enabled);
            if (pressed) {
                g.translate(-1, -1);
            }

            g.setColor(oldColor);
        } else {
            g.setColor(oldColor);
        }

    }

    /**
     * Sets the preferred size
     */
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }

    public Dimension getMinimumSize() {
        return new Dimension(5, 5);
    }

    public Dimension getMaximumSize() {
        // Integer.MAX_VALUE in both directions, so layouts may stretch the button freely.
        return new Dimension(2147483647, 2147483647);
    }

    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Does the painting of the buttons based on the arrow direction
     *
     * @param g         Graphics context
     * @param mX        x coordinate of upper left corner
     * @param mY        y coordinate of upper left corner
     * @param size      dimensions of the square in which to draw.
     * @param direction int
     * @param isEnabled whether the button is enabled
     */
    public void paintTriangle(Graphics g, int mX, int mY, int size,
            int direction, boolean isEnabled) {

        Color oldColor = g.getColor();
        int offset = 0;

        // Clamping to 2 keeps mid at 0 or above; for size 4, mid = 4 / 2 - 1 = 1.
        size = Math.max(size, 2);
        int mid = size / 2 - 1;
        // Drawing coordinates are made relative to the triangle's corner; the translate and the
        // color are both reversed at the end.
        g.translate(mX, mY);
        if (isEnabled) {
            g.setColor(darkShadow);
        } else {
            g.setColor(shadow);
        }

        // With size 4 and mid 1, each case draws 4 lines of 1, 3, 5 and 7 pixels, so the
        // single-pixel tip lies on the side the arrow points to.
        switch (direction) {
            case NORTH: {
                int i;
                for (i = 0; i < size; ++i) {
                    g.drawLine(mid - i, i, mid + i, i);
                }

                // After the loop i equals size, so the disabled highlight falls on the row just
                // past the widest line.
                if (!isEnabled) {
                    g.setColor(highlight);
                    g.drawLine(mid - i + 2, i, mid + i,
                            i);
                }
                break;
            }
            case EAST:
                // When disabled, a highlight copy one pixel down and right is drawn first and the
                // shadow-colored arrow is drawn over it, leaving a light edge.
                if (!isEnabled) {
                    g.translate(1, 1);
                    g.setColor(highlight);

                    for (int i = size - 1; i >= 0; --i) {
                        g.drawLine(offset, mid - i, offset,
                                mid + i);
                        ++offset;
                    }

                    g.translate(-1, -1);
                    g.setColor(shadow);
                }

                // The highlight pass advanced offset, so the second pass restarts at the widest
                // column.
                offset = 0;

                for (int i = size - 1; i >= 0; --i) {
                    g.drawLine(offset, mid - i, offset, mid + i);
                    ++offset;
                }
                break;

            case SOUTH: {
                if (!isEnabled) {
                    g.translate(1, 1);
                    g.setColor(highlight);

                    for (int i = size - 1; i >= 0; --i) {
                        g.drawLine(mid - i, offset, mid + i,
                                offset);
                        ++offset;
                    }

                    g.translate(-1, -1);
                    g.setColor(shadow);
                }

                offset = 0;

                for (int i = size - 1; i >= 0; --i) {
                    g.drawLine(mid - i, offset, mid + i, offset);
                    ++offset;
                }
            }
            break;

            case WEST: {
                int i;
                for (i = 0; i < size; ++i) {
                    g.drawLine(i, mid - i, i, mid + i);
                }

                if (!isEnabled) {
                    g.setColor(highlight);
                    g.drawLine(i, mid - i + 2, i,
                            mid + i);
                }
            }
            break;
        }

        g.translate(-mX, -mY);
        g.setColor(oldColor);
    }
}
