package unnamed;

/**
 * Edit settings of one table cell, handed from FileEditorPanel.getCellDescriptor to
 * EditableTable.prepareEditor: maximum length, edit type, case mode and decimal places start at 0,
 * the value at null, and nullable at false.
 */
public class CellEditSettings
{
  private int maxLength = 0;
  private int editType = 0;
  private int caseMode = 0;
  private int decimalPlaces = 0;
  /**
   * The cell's value as text; null until setValue is called or when the cell holds null.
   */
  private String value;
  /**
   * Whether the field allows null; false unless setNullable is called.
   */
  private boolean nullable = false;
  
  public CellEditSettings()
  {
  }
  
  public void setMaxLength(int m)
  {
    maxLength = m;
  }
  
  public int getMaxLength()
  {
    return maxLength;
  }
  
  public void setEditType(int m)
  {
    editType = m;
  }
  
  public int getEditType()
  {
    return editType;
  }
  
  public void setCaseMode(int m)
  {
    caseMode = m;
  }
  
  public int getCaseMode()
  {
    return caseMode;
  }
  
  
  public void setDecimalPlaces(int m)
  {
    decimalPlaces = m;
  }
  
  public int getDecimalPlaces()
  {
    return decimalPlaces;
  }
  
  public void setValue(String s)
  {
    value = s;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public boolean isNullable()
  {
    return nullable;
  }
  
  public void setNullable(boolean nullable)
  {
    this.nullable = nullable;
  }
  
}
