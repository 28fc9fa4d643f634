/*
 * A JLabel whose font is chosen by Main.getFontFor when it is built.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JLabel;

public class FontLabel extends JLabel
{
    public FontLabel(String text)
    {
        super(text);
        this.setFont(Main.getFontFor(this));
    }
}
