/*
 * Paints the green bar background for the viewer's text area by shading alternate lines, whatever
 * range the highlight itself covers.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTextArea;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

class GreenBarPainter extends DefaultHighlighter.DefaultHighlightPainter {
  private final SpooledFileViewer spooledViewer;

  /**
   * Creates a painter that fills every other line with the given color.
   */
  public GreenBarPainter(SpooledFileViewer spf, Color color) {
    super(color);
    spooledViewer = spf;
  }

  @Override
  public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
    Rectangle rect = bounds.getBounds();
    Color color = getColor();
    // A null painter color falls back to the component's selection color.
    if (color == null)
    	g.setColor(c.getSelectionColor());
    else
    	g.setColor(color);
    JTextArea ta = (JTextArea)c;
    TextUI mapper = c.getUI();
    try {
      for (int line = 0; line < ta.getLineCount(); line+=2) {
        Rectangle lr = mapper.modelToView(c,ta.getLineStartOffset(line));
        g.fillRect(0, lr.y, rect.width, lr.height);
      }
    } catch (BadLocationException e) {e.printStackTrace();}
  }
}
