/*
 * A number spinner whose field can show a name in place of certain values. addNamedValue links a
 * name and a value in both directions. setFieldText shows the name when a value has one, and
 * getFieldText turns a shown name back into digits so that getValue and stepping still parse it.
 */
package unnamed;

import java.util.HashMap;

public class NamedValueSpinner extends NumberSpinner
{
    private HashMap n=null;
    private HashMap v=null;
    public NamedValueSpinner(long minValue,long maxValue,int fieldLen,int step)
    {
        super(minValue,maxValue,fieldLen,step);
        n=new HashMap(1);
        v=new HashMap(1);
    }
    /**
     * A second name for the same value replaces the first in the display map. Both names stay
     * readable in the other map.
     */
    public void addNamedValue(String name,long value)
    {
        n.put(name,Long.valueOf(value));
        v.put(Long.valueOf(value),name);
    }
    protected String getFieldText()
    {
        String s=textField.getText();
        try
        {
            Long.parseLong(s);
        }
        catch(NumberFormatException e)
        {
            if (n.containsKey(s))
                s=((Long)n.get(s)).toString();
        }
        return(s);
    }
    /**
     * Example: after addNamedValue("max",99), setFieldText("99") shows "max". Non-numeric text
     * that is not a known name is replaced by the minimum value. That value is numeric, so the
     * recursion stops after one call.
     */
    protected void setFieldText(String value)
    {
        try
        {
            Long k=Long.parseLong(value);
            if (v.containsKey(k))
                value=((String)v.get(k)).toString();
            textField.setText(value);
        }
        catch(NumberFormatException e)
        {
            if (n.containsKey(value))
                textField.setText(value);
            else
                setFieldText(String.valueOf(getMinValue()));
        }
    }
    /**
     * Runs from the superclass constructor before n and v exist, so it must not touch them. Unlike
     * the base version, it sets no initial text.
     */
    protected void createTextField(int len)
    {
        textField=new InputTextField();
        textField.setColumns(6);
        textField.setMaxLength(len);
        textField.setInputType(3);
    }
}
