/*
 * Steps a NumberSpinner while an arrow button is held. A press applies one step at once; after 300
 * ms the timer repeats the step every 200 ms until the button is released.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerRepeater implements ActionListener, ChangeListener
{
    protected Timer repeatTimer;
    protected int direction;
    final NumberSpinner owner;
    public SpinnerRepeater(NumberSpinner owner)
    {
        this.owner=owner;
        repeatTimer=new Timer(200,this);
        repeatTimer.setInitialDelay(300);
    }
    public void stateChanged(ChangeEvent e)
    {
        ButtonModel m=(ButtonModel)e.getSource();
        // Change events also arrive for arming and rollover while the button is pressed. The
        // running-timer check keeps them from applying extra steps.
        if (m.isPressed())
        {
            if (repeatTimer.isRunning())
                return;
            if (owner.upButton.getModel()==m)
                direction=owner.step;
            else
                direction=-owner.step;
            applyStep(direction);
            repeatTimer.restart();
        }
        else
        {
            repeatTimer.stop();
        }
    }
    /**
     * Example: with bounds 0 to 100 and step 5, text 98 stepped up gives 103, which is clamped to
     * 100. Text that does not parse throws NumberFormatException, an IllegalArgumentException, and
     * the text is left unchanged.
     */
    protected synchronized void applyStep(int direction)
    {
        try
        {	long v=Long.parseLong(owner.getFieldText())+direction;
            if (v<owner.minValue) v=owner.minValue;
            if (v>owner.maxValue) v=owner.maxValue;
            owner.setFieldText(String.valueOf(v));
        }
        catch(IllegalArgumentException iae)
        {
        }
    }
    public void actionPerformed(ActionEvent e)
    {
        applyStep(direction);
    }
}
