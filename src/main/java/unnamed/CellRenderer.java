/*
 * Paints file-editor table cells with one reused lightweight component. For each cell the table
 * calls getTableCellRendererComponent, which overwrites the stored state (selection, focus,
 * editability, protection, row, display text) and returns this same object. The table then sizes
 * it through setBounds or setSize, whose overrides cache the size, and calls paint. paint picks a
 * background from that state and from the colours set by setHighlightColor, then draws a focus
 * border, the text and a dark right-edge line. The constructor also refreshes the editor's shared
 * stripe colour, which unhighlighted, unprotected read-only cells use.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class CellRenderer extends Component implements TableCellRenderer {
    private String text;

    private boolean selected;

    private boolean focused;

    private boolean editable;

    private boolean alternate;

    private boolean rightAligned;

    private Color   foreground;

    private Color   background = null;

    private Color   highlightColor;

    private Color   stripeColor;

    private Font    font;

    private boolean nullValue;

    private boolean highlight  = false;

    /**
     * Cached from the last setBounds or setSize call; paint reads its width and height, so one of
     * them must run before the first paint.
     */
    private Dimension size;

    /**
     * Row of the cell last prepared; paint uses its parity so that only even rows get the
     * highlight colours.
     */
    int             row;
    
    final FileEditorPanel editor;
    
    public CellRenderer(final FileEditorPanel parent) {
        this(parent, false);
    }
    
    public CellRenderer(final FileEditorPanel parent, boolean right) {
        editor = parent;
        rightAligned = right;
        foreground = UIManager.getColor("Table.foreground");
        font = Main.getMonospacedFont();
        // Refreshes the editor's shared stripe colour each time a renderer is built; paint uses it
        // for read-only, unprotected cells that are not on a highlighted even row.
        editor.stripeColor = editor.getStripeColor();
        background = defaultBackground();
    }

    /**
     * Computes the tint only while background is still null, as it is when the constructor calls
     * this: red is raised and green and blue lowered by 5% of each channel, truncated. For example
     * (238, 238, 238) gives 238+11, 238-11, 238-11 = (249, 227, 227). Values above 255 are
     * clamped, and a result equal to white is replaced by (245, 245, 245). Later calls return the
     * cached colour.
     */
    public Color defaultBackground() {
        if (background == null) {
            background = UIManager.getColor("Panel.background");
            double change = .05;
            int r = background.getRed()
                    + (int) (background.getRed() * change);
            int g = background.getGreen()
                    - (int) (background.getGreen() * change);
            int b = background.getBlue()
                    - (int) (background.getBlue() * change);
            if (r > 255) {
                r = 255;
            }
            if (g > 255) {
                g = 255;
            }
            if (b > 255) {
                b = 255;
            }
            background = new Color(r, g, b);
            if (Color.white.equals(background)) {
                background = new Color(245, 245, 245);
            }
        }
        return background;
    }

    /**
     * Each bounds and size override keeps size in step with the component's real size so paint can
     * use it.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        size = new Dimension(r.width, r.height);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        size = new Dimension(width, height);
    }

    @Override
    public void setSize(Dimension dim) {
        super.setSize(dim);
        size = dim;
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        size = new Dimension(w, h);
    }

    public boolean getHighlight() {
        return highlight;
    }

    /**
     * A null colour is ignored and keeps any earlier state; once a colour is set, highlighting
     * stays on. The stripe colour is powder blue when the highlight is the sky colour and sage
     * otherwise.
     */
    public void setHighlightColor(Color color) {
        if (color != null) {
            highlight = true;
            highlightColor = color;
            if(color.equals(DisplayStyles.skyColor())) {
                stripeColor = DisplayStyles.powderBlueColor();
            }
            else {
                stripeColor = DisplayStyles.sageColor();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        g.setFont(font);
        // Even rows of a highlighted renderer are first filled with the highlight colour;
        // read-only cells paint over this fill below, so it stays visible only for editable cells.
        if (getHighlight() && (row % 2 == 0)) {
            g.setColor(highlightColor);
            g.fillRect(0, 0, size.width, size.height);
        }

        // Read-only cells get a full fill: protected cells use the tinted background, even
        // highlighted rows the highlight's stripe colour, and all others the editor's stripe
        // colour.
        if (!editable) {
            if (alternate) {
                g.setColor(background);
            }
            else {
                if (getHighlight() && (row % 2 == 0)) {
                    g.setColor(stripeColor);
                }
                else {
                    g.setColor(editor.stripeColor);
                }
            }
            g.fillRect(0, 0, size.width, size.height);
            if (focused) {
                g.setColor(Color.yellow);
                g.drawRect(0, 0, size.width - 2, size.height - 1);
            }
            g.setColor(foreground);
        }
        else {
            // Editable cells keep the table's fill and draw the yellow focus border only when the
            // cell is also selected.
            if (selected) {
                if (focused) {
                    g.setColor(Color.yellow);
                    g.drawRect(0, 0, size.width - 2, size.height - 1);
                }
                g.setColor(foreground);
            }
            else {
                g.setColor(foreground);
            }
        }
        // Null values are drawn in the highlight colour so the literal text null stands out from
        // real data.
        if(nullValue) {
            g.setColor(DisplayStyles.highlightColor);
        }
        // Right-aligned text ends 4 pixels from the right edge, measured with the editor's font
        // metrics rather than the font set above; both alignments put the baseline 4 pixels above
        // the bottom.
        if (rightAligned) {
            g
                    .drawString(
                            text,
                            size.width -
                                    SwingUtilities.computeStringWidth(
                                            editor.editorFontMetrics, text) - 4, size.height - 4);
        }
        else {
            g.drawString(text, 4, size.height - 4);
        }
        // A dark grey line on the last pixel column separates adjacent cells.
        g.setColor(Color.darkGray);
        g.drawLine(size.width - 1, 0, size.width - 1, size.height);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focused, int row, int column) {

        this.selected = selected;
        this.focused = focused;
        // Both flags are recomputed for every cell because this one instance serves the whole
        // table.
        editable = editor.tableModel.isCellEditable(row, column);
        alternate = editor.isCellProtected(row, column);
        this.row = row;
        if (value != null) {
            nullValue = false;
            // toPlainString avoids exponent notation, so a value like 1E+3 shows as 1000; a
            // runtime without that method falls back to toString.
            if(value instanceof BigDecimal) {
                try {
                    text = ((BigDecimal)value).toPlainString();
                }
                catch(NoSuchMethodError ex) {
                    text = value.toString();
                }
            }
            else {
                text = value.toString();
            }
        }
        else {
            nullValue = true;
            text = "null";
        }
        return this;
    }
}
