/*
 * A borderless, transparent, non-editable text field whose caret is hidden on focus and moved to
 * the start whenever its text is set.
 */
package unnamed;

import javax.swing.BorderFactory;

public class ReadOnlyField extends InputTextField
{
  public ReadOnlyField(String text)
  {
    super(text);
    setEditable(false);
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
    addFocusListener(new CaretHidingFocusListener(this));
  }

  public void setText(String text)
  {
    super.setText(text);
    setCaretPosition(0);
  }

}
