/*
 * Hides the owning read-only field's caret each time it gains focus; losing focus does nothing, so
 * the caret stays hidden.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CaretHidingFocusListener
  implements FocusListener
{
  final ReadOnlyField owner;

  CaretHidingFocusListener(ReadOnlyField field)
  {
    this.owner = field;
  }

  public void focusGained(FocusEvent e)
  {
    owner.getCaret().setVisible(false);
  }

  public void focusLost(FocusEvent e)
  {
  }
}
