/*
 * A monospaced text component with insert and overwrite modes, whose document is a
 * ValidatingDocument that reads this object's constraint getters. Overwrite mode installs a block
 * caret and makes each insertion without a selection first select the next character, so the
 * insertion replaces it. In case mode 1, text is upper-cased when read.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.text.Caret;
import javax.swing.text.Document;

public class OverwriteTextField extends UndoTextArea
  implements InputConstraints
{
  private int maxLength = 255;
  private int inputType = 0;
  private int caseMode = 0;
  private int decimalPlaces = 0;
  /**
   * The default of 3 is outside the range modes ValidatingDocument tests (0 to 2), so no numeric
   * range applies.
   */
  private int rangeMode = 3;
  private double minValue;
  private double maxValue;

  private boolean overwrite = false;
  private Caret insertCaret;
  private Caret overwriteCaret;
  
  public OverwriteTextField()
  {
    setFont(Main.getMonospacedFont());
    overwriteCaret = new BlockCaret();
    // The caret installed by the superclass is kept so that setOverwrite can switch back to it.
    insertCaret = getCaret();
  }
  
  protected Document createDefaultModel()
  {
    return new ValidatingDocument(this);
  }

  public String getText()
  {
    // case mode 1: upper case
    if (getCaseMode() == 1)
      return super.getText().toUpperCase();
    else 
      return super.getText();
  }

  public void setText(String text)
  {
    super.setText(SurveyorUtilities.trimTrailingSpaces(text));
  }
  
  public void replaceSelection(String s)
  {
    if (isOverwrite())
    {
      int i = getCaretPosition();
      // Selecting one character makes the insertion replace it: with 'abcd' and the caret at 2,
      // typing 'x' gives 'abxd'. At the end of the text, it simply appends.
      if ((getSelectedText() == null) && (i < getDocument().getLength()))
        moveCaretPosition(i + 1);
    }

    super.replaceSelection(s);
  }
  
  public void toggleOverwrite()
  {
    setOverwrite(overwrite ? false : true);
  }
  
  public void setOverwrite(boolean b)
  {
    overwrite = b;
    // A newly installed caret does not carry the old position, so the position is saved here and
    // restored after the switch.
    int i = getCaretPosition();
    if (isOverwrite())
      setCaret(overwriteCaret);
    else
      setCaret(insertCaret);
    
    setCaretPosition(i);
  }
  
  public boolean isOverwrite()
  {
    return overwrite;
  }
  
  public int getMaxLength()
  {
    return maxLength;
  }
  
  public void setMaxLength(int size)
  {
    maxLength = size;
  }
  
  public int getInputType()
  {
    return inputType;
  }
  
  public void setInputType(int i)
  {
    inputType = i;
  }
  
  public void setCaseMode(int i)
  {
    caseMode = i;
  }
  
  public int getCaseMode()
  {
    return caseMode;
  }
  
  public void setDecimalPlaces(int i)
  {
    decimalPlaces = i;
  }
  
  public int getDecimalPlaces()
  {
    return decimalPlaces;
  }
  
  public int getRangeMode()
  {
    return rangeMode;
  }
  
  public double getMinValue()
  {
    return minValue;
  }
  
  public double getMaxValue()
  {
    return maxValue;
  }
  
}
