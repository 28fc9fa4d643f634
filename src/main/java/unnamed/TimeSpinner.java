/*
 * A spinner over a date model that shows and edits only the time of day, in HH:mm:ss form.
 * setTimeFromString parses that form, and getTimeString formats with the editor's own format, so
 * both use the same pattern.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class TimeSpinner extends JSpinner
{
    private DateEditor editor = new DateEditor(this, "HH:mm:ss");
    public TimeSpinner()
    {
        super(new SpinnerDateModel());
        setEditor(editor);
        setValue(new Date(-2208967200000L));
    }
    public void setTextEditable(boolean b)
    {
       editor.getTextField().setEditable(b);
    }
    public Date getTime()
    {
        return((Date)getValue());
    }
    public void setTimeFromString(String s)
    {
        SimpleDateFormat f=new SimpleDateFormat("HH:mm:ss");
        try
        {
            setValue(f.parse(s));
        }
        catch(ParseException e)
        {
            // A string that does not parse leaves the current value unchanged.
            e.printStackTrace();
        }
    }
    public String getTimeString()
    {
        return(editor.getFormat().format(getTime()));
    }
}
