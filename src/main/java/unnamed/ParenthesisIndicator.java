/*
 * Compound control that shows a signed parenthesis depth as a run of "(" or ")" beside up and down
 * arrow buttons, and keeps a supplied DepthCounter in step with its changes. The buttons, and
 * Ctrl+Up or Ctrl+Down, send UP and DOWN commands to actionPerformed. actionPerformed applies the
 * limit and root-direction rules, updates the depth and counter together, and redraws the label.
 * updateFromText sets the depth from text without touching the counter, adjustCounter adds the
 * inverse of a text's parentheses to the counter, and isBalanced reports whether the counter is
 * zero.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;

public class ParenthesisIndicator extends JComponent implements ActionListener {
  JButton upButton = null, downButton = null;
  JLabel display;
  int limit;
  /**
   * Positive depth is shown as "(" characters and negative depth as ")".
   */
  int depth = 0;
  String parenthesisText = "";
  /**
   * A value of 1 blocks going up from zero, and 0 blocks going down from zero.
   */
  int rootDirection;
  DepthCounter counter = null;

  public ParenthesisIndicator(int limit, int rootDirection, DepthCounter counter) {
    super();
    this.limit = limit;
    this.rootDirection = rootDirection;
    this.counter = counter;
    setLayout(new BorderLayout());

    // Create buttons and place them in a vertical panel
    Object eastComponent = null;
    JPanel arrowPanel = new JPanel(new GridLayout(2, 1));
    upButton = new UpArrowButton(this, BasicArrowButton.NORTH);
    arrowPanel.add(upButton);
    upButton.setActionCommand("UP");
    upButton.addActionListener(this);
    downButton = new DownArrowButton(this, BasicArrowButton.SOUTH);
    arrowPanel.add(downButton);
    downButton.setActionCommand("DOWN");
    downButton.addActionListener(this);

    // Create the parentheses container
    String parens = "";
    // The label starts as limit + 2 spaces, and its width is 6 pixels per allowed parenthesis.
    for (int i = 0; i < limit + 2; i++) parens += " ";
    display = new JLabel(parens);
    display.setPreferredSize(new Dimension(limit * 6, 12));
    display.setOpaque(true);

    // Add buttons and parenthesis container to the indicator
    add(display, BorderLayout.CENTER);
    add(arrowPanel, BorderLayout.WEST);
    enableEvents(AWTEvent.ACTION_EVENT_MASK);
    // While focused, Ctrl+Up and Ctrl+Down send the same commands as the arrow buttons.
    registerKeyboardAction(this, "UP", KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    registerKeyboardAction(this, "DOWN", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
  }

  public void addMouseListener(MouseListener mouseListener) {
    // Listeners are attached to the label, so clicks on the arrows do not reach them.
    display.addMouseListener(mouseListener);
  }

  public void actionPerformed(ActionEvent e) {
    // Determine up/down buttons
    String command = e == null ? null : e.getActionCommand();
    boolean up = "UP".equals(command);
    boolean down = "DOWN".equals(command);
    // Moving away from zero is refused when it would exceed limit: with limit 2 and depth 2, up
    // gives 3 > 2 and returns.
    if ((depth <= 0 && down) || (depth >= 0 && up)) {
      // Disable if limit reached
      if (Math.abs(depth) + 1 > limit) return;
    }

    // Determine next parenthesis depth
    if (up) {
      if (rootDirection == 1 && depth == 0) {
        // Disallow change because of root direction
      } else {
        counter.increment();
        depth++;
      }
    } else if (down) {
      if (rootDirection == 0 && depth == 0) {
        // Disallow change because of root direction
      } else {
        // Going down also needs a positive counter; at 0 the step is refused.
        if (counter.getDepth() <= 0) {
          return;
        }
        counter.decrement();
        depth--;
      }
    }

    // Build the parenthesis text for the current depth
    parenthesisText = "";
    // Adds one character per unit of depth: depth 3 gives "(((", depth -2 gives "))", and 0 gives
    // empty text.
    for (int i = depth < 0 ? 0 : 0; depth < 0 ? i > depth : i < depth; i = depth < 0 ? i - 1 : i + 1) parenthesisText += (depth < 0 ? ")" : "(");
    display.setText(parenthesisText);
    display.repaint();
  }

  public String getParenthesisText() {
    return parenthesisText;
  }

  public void updateFromText(String text) {
    int pos = 0;
    int paren = 0;
    int i = 0;
    // Each pass looks for the next "(" at or after pos, and falls back to ")" only when no "("
    // remains. For "()", it finds "(" at 0 (paren 1, pos 1), then ")" at 1 (paren 0), then
    // nothing.
    while (i != -1) {
      i = text.indexOf("(", pos);
      if (i != -1) {
        paren++;
      } else {
        i = text.indexOf(")", pos);
        if (i != -1) paren--;
      }
      if (i != -1) pos = i + 1;
    }
    // The counter is left unchanged; actionPerformed(null) only redraws.
    depth = paren;
    actionPerformed(null);
  }

  public void adjustCounter(String text) {
    int pos = 0;
    int paren = 0;
    int i = 0;
    while (i != -1) {
      i = text.indexOf("(", pos);
      if (i != -1) {
        // The signs are the reverse of updateFromText, so "((" subtracts 2 from the counter.
        paren--;
      } else {
        i = text.indexOf(")", pos);
        if (i != -1) paren++;
      }
      if (i != -1) pos = i + 1;
    }
    counter.adjust(paren);
  }

  public boolean isBalanced() {
    return counter.isZero();
  }
}
