package unnamed;

import com.evtenia.surveyor.AS400LookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class PaddedLineBorder extends LineBorder {

	final AS400LookAndFeel lookAndFeel;
	/**
	 * Adds 3 pixels of padding inside the line on every side. For example, with thickness 2 each
	 * inset is 5.
	 */
	public PaddedLineBorder(AS400LookAndFeel lookAndFeel, Color color, int thickness) {
		super(color, thickness);
		this.lookAndFeel = lookAndFeel;
	}

	@Override
    public Insets getBorderInsets(Component c) {
        Insets insets = super.getBorderInsets(c);
        insets = new Insets(3 + insets.top, 3 + insets.left, 3 + insets.bottom, 3+insets.right);
        return insets;
    }
}
