/*
 * Down arrow button with a fixed 12 by 8 preferred size, created by ParenthesisIndicator for its
 * lower arrow and keeping it as owner.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

class DownArrowButton extends BasicArrowButton {
  final ParenthesisIndicator owner;

  DownArrowButton(ParenthesisIndicator owner, int direction) {
    super(direction);
    this.owner = owner;
  }

  public Dimension getPreferredSize() {
    return new Dimension(12, 8);
  }

}
