/*
 * Table cell editor built on an InputTextField whose input type is set from the numeric type it is
 * given.
 */
package unnamed;

import javax.swing.DefaultCellEditor;

public class NumericCellEditor extends DefaultCellEditor
{
      protected InputTextField textField=null;
      protected Double minValue=null;
      protected Double maxValue=null;
      protected int precision=0;

      public NumericCellEditor()
      {
		  this(new InputTextField(),0);
      }

      public NumericCellEditor(InputTextField theField)
      {
		  // -1 leaves the field's own input type alone, though it is still stored as precision.
		  this(theField,-1);
      }

      public NumericCellEditor(InputTextField theField,int numericType)
      {
          super(theField);
		  if(numericType!=-1) theField.setInputType(numericType);
          textField=theField;
          minValue=new Double(Double.MIN_VALUE);
          maxValue=new Double(Double.MAX_VALUE);
          precision=numericType;
          // With zero clicks required, any mouse event on the cell starts editing.
          setClickCountToStart(0);
      }

      public void setMinValue(int min)
      {
          minValue=new Double(min);
          // The range is set again with the current maximum, so only the lower bound changes.
          textField.setRange(2,minValue.doubleValue(),maxValue.doubleValue());
      }

      public boolean stopCellEditing()
      {
          fireEditingStopped();
          return true;
      }

}
