/*
 * Empty label whose preferred size always copies the owner panel's Load button, keeping columns
 * aligned.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

class ButtonWidthSpacer extends JLabel
{
  
  ButtonWidthSpacer(RoutineOptionsPanel panel)
  {
    this.owner = panel;
  }
  
  public Dimension getPreferredSize()
  {
    return owner.loadButton.getPreferredSize();
  }
  
  final RoutineOptionsPanel	owner;
}
