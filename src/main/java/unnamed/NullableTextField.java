package unnamed;

/**
 * An extension to the InputTextField that allows the insertion of null.
 *
 */
public class NullableTextField extends InputTextField
{
  public NullableTextField(int columns)
  {
    super(columns);
    init();
  }

  public NullableTextField()
  {
    init();
  }

  private void init()
  {
    // Runs from both constructors, so every instance gets the "Set Null" item.
    start();
  }

  public void setText(String s)
  {
    // Null and the literal "null" display the same and getText returns "null" for both.
    if (s == null || "null".equals(s))
    {
      setForeground(DisplayStyles.highlightColor);
      super.setText("null");
    }
    else
    {
      super.setText(s);
    }
  }

  public void performCommand(String c)
  {
    // Must match the label added in start.
    if ("Set Null".equals(c))
      this.setText(null);
  }

  public void start()
  {
    //Enable "set null" feature of NullableTextField
    addMenuItem("Set Null", false /*no separator*/);
  }
}
