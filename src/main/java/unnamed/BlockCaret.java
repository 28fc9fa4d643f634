package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * A caret drawn as a block over the character it stands on, for overwrite mode.
 */
public class BlockCaret extends DefaultCaret {

  protected synchronized void damage(Rectangle r) {
    if (r == null) return;
    x = r.x;
    y = r.y;
    width = getComponent().getFontMetrics(getComponent().getFont()).charWidth('W');
    height = r.height;
    repaint();
  }

  public void paint(Graphics g) {
    JTextComponent comp = getComponent();
    if (comp == null || !isVisible()) return;
    try {
      Rectangle r = comp.modelToView(getDot());
      if (r == null) return;
      if (x != r.x || y != r.y) {
        damage(r);
        return;
      }
      g.setColor(comp.getCaretColor());
      g.setXORMode(comp.getBackground());
      g.fillRect(r.x, r.y, width, r.height);
      g.setPaintMode();
    } catch (BadLocationException e) {
      // no place to draw at
    }
  }
}
