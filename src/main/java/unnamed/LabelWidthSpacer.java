/*
 * Empty label whose preferred size copies the owner's label prototype, so label columns align.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

class LabelWidthSpacer extends JLabel
{
  
  LabelWidthSpacer(RoutineOptionsPanel panel)
  {
    this.owner = panel;
  }
  
  public Dimension getPreferredSize()
  {
    return owner.labelPrototype.getPreferredSize();
  }
  
  final RoutineOptionsPanel	owner;
}
