/*
 * An integer entry field with up and down arrow buttons, bounded by a minimum and a maximum.
 * Button model changes drive a SpinnerRepeater, which steps the text by step and repeats while a
 * button is held. Each completed button click is re-sent to this spinner's own action listeners
 * with the command SpinnerUP or SpinnerDOWN. Subclasses change how values are shown by overriding
 * createTextField, getFieldText and setFieldText, which the repeater and the setters all go
 * through.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class NumberSpinner extends JPanel implements ActionListener, FocusListener
{
    InputTextField textField;
    BasicArrowButton upButton;
    BasicArrowButton downButton;
    long minValue;
    long maxValue;
    protected int step=1;
    /**
     * These listeners hear only arrow-button clicks, not typing and not the setters.
     */
    ArrayList actionListeners=new ArrayList();
    public NumberSpinner(long minValue,long maxValue,int fieldLen)
    {
        this(minValue,maxValue,fieldLen,1);
    }
    /**
     * createTextField runs first because the field must exist before it is added and before the
     * focus listener is attached. An overriding version runs before the subclass's own fields are
     * initialised.
     */
    public NumberSpinner(long minValue,long maxValue,int fieldLen,int step)
    {
        super(new BorderLayout());
        this.minValue=minValue;
        this.maxValue=maxValue;
        this.step=step;
        createTextField(fieldLen);
        add(textField,BorderLayout.CENTER);
        JPanel pp=new JPanel(new GridLayout(2,1));
        upButton=new SpinnerUpButton(this,SwingConstants.NORTH);
        upButton.addActionListener(this);
        upButton.setActionCommand("SpinnerUP");
        pp.add(upButton);
        downButton=new SpinnerDownButton(this,SwingConstants.SOUTH);
        downButton.addActionListener(this);
        downButton.setActionCommand("SpinnerDOWN");
        pp.add(downButton);
        SpinnerRepeater sr=new SpinnerRepeater(this);
        upButton.getModel().addChangeListener(sr);
        downButton.getModel().addChangeListener(sr);
        add(pp,BorderLayout.EAST);
        textField.addFocusListener(this);
    }
    /**
     * Key listeners go to the text field, where key events arrive, rather than to the panel.
     */
    public void addKeyListener(KeyListener l)
    {
        textField.addKeyListener(l);
    }
    public void removeKeyListener(KeyListener l)
    {
        textField.removeKeyListener(l);
    }
    public void focusGained(FocusEvent e)
    {
    }
    public void focusLost(FocusEvent e)
    {
    }
    public void addActionListener(ActionListener l)
    {
        actionListeners.add(l);
    }
    /**
     * A new event is built for each listener, with this spinner as its source.
     */
    public void fireActionEvent(String cmd)
    {
        for(Iterator i=actionListeners.iterator();i.hasNext();)
        {
            ActionListener l=(ActionListener)i.next();
            l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,cmd));
        }
    }
    /**
     * Reads through getFieldText. Non-numeric text throws NumberFormatException. A number outside
     * minValue..maxValue throws InvalidSpinValueException carrying it: with bounds 1 to 12, text
     * 13 throws with value 13.
     */
    public long getValue()
    {
        long v=(Long.parseLong(getFieldText()));
        if ( (v<minValue) || (v>maxValue) )
        {
            InvalidSpinValueException i=new InvalidSpinValueException();
            i.setValue(v);
            throw(i);
        }
        return(v);
    }
    protected String getFieldText()
    {
        return(textField.getText());
    }
    protected void setFieldText(String value)
    {
        textField.setText(value);
    }
    protected void createTextField(int len)
    {
        textField=new InputTextField();
        textField.setColumns(6);
        textField.setMaxLength(len);
        textField.setInputType(1);
        setFieldText(String.valueOf(minValue));
    }
    public void setEditable(boolean b)
    {
        textField.setEditable(b);
    }
    public long getMinValue()
    {
        return(minValue);
    }
    public long getMaxValue()
    {
        return(maxValue);
    }
    /**
     * Example: with bounds 0 to 59, v = 75 shows 59 and returns 59, and v = -3 shows 0. No setter
     * notifies the action listeners.
     */
    public long setClampedValue(long v)
    {
        long clamped=v;
        if (clamped<minValue)
            clamped=minValue;
        else if (clamped>maxValue)
            clamped=maxValue;
        setFieldText(String.valueOf(clamped));
        return(clamped);
    }
    public void setValueQuietly(long v)
    {
        long k=v;
        if (k<minValue)
            k=minValue;
        else if (k>maxValue)
            k=maxValue;
        setFieldText(String.valueOf(k));
    }
    /**
     * Unlike setClampedValue, this shows the value as given without checking the bounds, and moves
     * the caret to the start.
     */
    public void setValue(long v)
    {
        textField.setCaretPosition(0);
        setFieldText(String.valueOf(v));
    }
    public void resetToMin()
    {
        setFieldText(String.valueOf(minValue));
    }
    /**
     * Only the buttons and the field change state. The panel's own enabled flag is left as it was.
     */
    public void setEnabled(boolean b)
    {
        upButton.setEnabled(b);
        downButton.setEnabled(b);
        if (b)
        {
            textField.setEnabled(true);
        }
        else
        {
            textField.setEnabled(false);
        }
    }
    /**
     * By the time the click arrives, the repeater has already applied the step on press, so
     * listeners see the updated value.
     */
    public void actionPerformed(ActionEvent e)
    {
        fireActionEvent(e.getActionCommand());
    }
    public void addTextDocumentListener(DocumentListener l)
    {
        textField.getDocument().addDocumentListener(l);
    }
    public void removeTextDocumentListener(DocumentListener l)
    {
        textField.getDocument().removeDocumentListener(l);
    }
}
