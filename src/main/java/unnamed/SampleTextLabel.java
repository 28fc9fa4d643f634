package unnamed;

import com.evtenia.tn5250.TN5250AttributeColor;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label that displays sample text.
 */
class SampleTextLabel extends JLabel {

	/** The parent colorSelector. */
	final ColorSelectorPanel colorSelector;

	/**
	 * Initializes the label.
	 * 
	 * @param colorSelector
	 *            The parent color selector.
	 * @param fcolor
	 *            The foreground color of the label.
	 * @param bcolor
	 *            The background color of the label.
	 */
	SampleTextLabel(ColorSelectorPanel colorSelector, Color fcolor, Color bcolor) {
		super();
		this.colorSelector = colorSelector;
		setText("Sample Text");
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setForeground(fcolor);
		setBackground(bcolor);
	}

	/**
	 * Starts from the attribute's current colors; applyAttributeColor resets to its default ones.
	 */
	SampleTextLabel(ColorSelectorPanel colorSelector, TN5250AttributeColor color) {
		this(colorSelector, color.getForeground(), color.getBackground());
	}

	/**
	 * Sets either the foreground or background color of the label.
	 * 
	 * @param color
	 *            The new color of the label.
	 * @param settingForeground
	 *            If true, the new color becomes the foreground, else the background.
	 */
	public void applyColor(Color color, boolean settingForeground) {
		if (settingForeground)
			setForeground(color);
		else
			setBackground(color);
	}

	/**
	 * Used by the Default button to restore both colors at once.
	 */
	public void applyAttributeColor(TN5250AttributeColor color) {
		setForeground(color.getDefaultForeground());
		setBackground(color.getDefaultBackground());
	}

}
