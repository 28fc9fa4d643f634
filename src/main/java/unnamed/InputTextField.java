package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * An extended JTextField including validation for:
 * integers, real numbers and DBMS identifiers as well as
 * upper and proper case. Also includes a right-click
 * pop-up Edit menu.
 */
public class InputTextField
  extends JTextField 
  implements InputConstraints, EditActions
{

  /**
   * Defaults: type 0 and range mode 3 match no check in ValidatingDocument, so only the
   * 255-character cap applies until they are set.
   */
  private int maxLength = 255;
  private int inputType = 0;
  private int caseMode = 0;
  private int decimalPlaces = 0;
  private int rangeMode = 3;
  private double minValue, maxValue;
  protected EditPopupMenu popupMenu = null;
  
  private boolean keepSelection = false;

  private boolean selectOnRelease = false;
  private boolean skipSelect = false;


  // The minimum size is the preferred size.
  public Dimension getMinimumSize()
  {
    // Bypasses the 22-pixel floor that getPreferredSize below applies.
    return super.getPreferredSize();
  }

  
  // Enforces a preferred width of at least 22 pixels.
  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    if ((dim.width < 22))
    {
      return new Dimension(22, dim.height);
    }

    return dim;
  }
  

  public InputTextField(int inputSize, int inputType)
  {
    super(inputSize);
    this.inputType = inputType;
  }
  
  public InputTextField(int inputSize)
  {
    super(inputSize);
  }

  public InputTextField(String text)
  {
    // Goes through the overriding setText and the ValidatingDocument filters, so text beyond 255
    // characters is cut off.
    setText(text);
  }

  public InputTextField()
  {
  }

  /**
   * Shows the pop-up menu on right mouse press and selects
   * all text on double click or on the first click after
   * the mouse entered an unfocused field.
   */
  public void processMouseEvent(MouseEvent mouseEvent)
  {
    // The handled right press, left click and mouse-entered events never reach
    // super.processMouseEvent, so other mouse listeners do not see them. A right press also
    // disarms select-on-click.
    if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED && 
        SwingUtilities.isRightMouseButton(mouseEvent))
    {
      if (popupMenu == null)
        popupMenu = new EditPopupMenu(this);
      
      popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
      selectOnRelease = false;
    }
    
    else if ((mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) &&
	    SwingUtilities.isLeftMouseButton(mouseEvent))
    {
      if (selectOnRelease)
      {
        selectAll();
        selectOnRelease = false;
      }
      else if (mouseEvent.getClickCount() >= 2)
      {
        selectAll();
      }
    }
    
    // arm selectOnRelease when the mouse enters a field without focus
    else if (mouseEvent.getID() == MouseEvent.MOUSE_ENTERED)
    { 
      if (!hasFocusOwner())
        selectOnRelease = true;
    }
    
    else super.processMouseEvent(mouseEvent);
    
  }
  
  /* Falls back to hasFocus() where isFocusOwner() is unavailable */
  private boolean hasFocusOwner()
  {
    try
    {
      return this.isFocusOwner();
    }
    catch (java.lang.NoSuchMethodError e)
    {
      return hasFocus();
    }
  }

  public void addMenuItem(String item, boolean separator)
  {
    if (popupMenu == null)
      popupMenu = new EditPopupMenu(this);
    
    if (separator)
      popupMenu.addSeparator();

    popupMenu.addCustomItem(new JMenuItem( item ));
  }

  protected Document createDefaultModel()
  {
    return new ValidatingDocument(this);
  }

  public void setRange(int mode, double min, double max)
  {
    // Mode 0 checks the maximum, 1 the minimum and 2 both, e.g. setRange(2, 1, 12); any other mode
    // turns the check off.
    rangeMode = mode;
    minValue = min;
    maxValue = max;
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

  /**
   * Sets the text in this TextField.
   * Applies trim() to  the incoming String.
   */
  public void setText(String text)
  {
    // Null is passed on unchanged and other text is trimmed at both ends; setTextDirect skips the
    // trim but not the document checks.
    if (text == null)
      super.setText(text);
    else
      super.setText(text.trim());
  }

  public void setTextDirect(String text)
  {
    super.setText(text);
  }

  public void setMaxLength(int size)
  {
    maxLength = size;
  }

  public int getMaxLength()
  {
    return maxLength;
  }

  public void setInputType(int i)
  {
    inputType = i;
  }

  public int getInputType()
  {
    return inputType;
  }

  public void setCaseMode(int i)
  {
    caseMode = i;
  }

  public int getCaseMode()
  {
    return caseMode;
  }

  public void setDecimalPlaces(int places)
  {
    decimalPlaces = places;
  }
  
  public int getDecimalPlaces()
  {
    return decimalPlaces;
  }

  public float getFloatValue()
  {
    // Empty text reads as 0; other unparsable text such as "-" throws NumberFormatException.
    if (this.getText().length() == 0)
      return 0;
    else
      return Float.valueOf(getText()).floatValue();
  }

  public int getIntValue()
  {
    if (getText().length() == 0)
      return 0;
    else
      return new Integer(getText()).intValue();
  }

  public void setIntValue(int i)
  {
    // Zero is shown as an empty field, and getIntValue reads empty back as 0, so the value
    // round-trips.
    if (i != 0)
      setText(String.valueOf(i));
    else setText("");
  }

  public long getLongValue()
  {
    if (getText().length() == 0)
      return 0;
    else
      return new Long(getText()).longValue();
  }  
  
  public String getText()
  {
    // case mode 1: upper case; 2: upper case unless quoted
    if (getCaseMode() == 1)
      return super.getText().toUpperCase();
    else if (getCaseMode() == 2)
    {
      // Text starting with a double quote is returned unchanged in mode 2.
      if( super.getText().startsWith("\"") )
        return super.getText();
      else
        return super.getText().toUpperCase();
    }
    else return super.getText();
  }

  /**
   * Also sets the background colour for the enabled state.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    if (enabled)
      setBackground(UIManager.getColor("TextField.background"));
    else
    {
      Color backColor = UIManager.getColor("control");

      if (backColor != null)
        setBackground(backColor);
		
      Color disabledTextColor = this.getDisabledTextColor();

      // When the disabled text colour equals the control background, the text would be invisible,
      // so the foreground is brightened.
      if (disabledTextColor.equals(backColor))
        setForeground(disabledTextColor.brighter());
    }
  }

  /** 
   * Also sets the background colour for the editable state.
   */
  public void setEditable(boolean editable)
  {
    super.setEditable(editable);

    if (editable)
      setBackground(UIManager.getColor("TextField.background"));
    else
    {
      Color backColor = UIManager.getColor("control");
      if (backColor != null)
        setBackground(backColor);      
    }
  }

  /**
   * Selects all text when an editable field gains focus,
   * unless the focus came from a paste or the selection is kept.
   */
  public void processFocusEvent(FocusEvent focusEvent)
  {
    super.processFocusEvent(focusEvent);
    if (focusEvent.getID() == FocusEvent.FOCUS_GAINED)
    {
      // A paste sets the flag even while focused, so it then skips select-all once, on the next
      // focus gain.
      if (skipSelect)
        skipSelect = false;
      else if (isEditable() && !isKeepSelection())
        selectAll();

      selectOnRelease = false;
    }
  }

  public void cut()
  {
    super.cut();
  }

  public void copy()
  {
    super.copy();
  }

  public void paste()
  {
    skipSelect = true;
    super.paste();
  }

  public void requestFocusAndSelect()
  {
    requestFocus();
    // Editable fields are selected by processFocusEvent; this covers read-only ones.
    if (!isEditable())
      selectAll();
  }

  public void delete()
  {
    // Removal does not go through insertString, so none of the input checks apply.
    this.replaceSelection("");
  }

  public void performCommand(String command)
  {
  }
  
	public boolean isKeepSelection()
	{
		return keepSelection;
	}
	/**
	 * Disable select-all feature on focus gain
	 * @param keepSelection The keepSelection to set.
	 */
	public void setKeepSelection(boolean keepSelection)
	{
		this.keepSelection = keepSelection;
	}
	
  /** Handy function to create a simple short length field. */
  public static InputTextField createShortField(int cols)
  {
    // At most 10 characters, stored in upper case.
    InputTextField ret = new InputTextField(cols);
    ret.setMaxLength(10);
    ret.setCaseMode(1);
    return ret;
  }

  /** A short name field; see createShortField. */
  public static InputTextField create(int cols)
  {
    return createShortField(cols);
  }

  public void setCharacterType(int i)
  {
    setInputType(i);
  }

  public void setLabelText(int i)
  {
    setInputType(i);
  }

  public void setMaximumLength(int size)
  {
    setMaxLength(size);
  }

  public void setTextCase(int i)
  {
    setCaseMode(i);
  }
}
