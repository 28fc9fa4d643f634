package unnamed;

import com.evtenia.tn5250.TN5250AttributeColor;

import javax.swing.JLabel;

/**
 * A label that shows a default color.
 */
class DefaultColorLabel extends JLabel {

	/** The parent colorSelector. */
	final ColorSelectorPanel colorSelector;

	/**
	 * Initializes the label.
	 * 
	 * @param colorSelector
	 *            The parent color selector.
	 * @param color
	 *            The color which will be displayed by the label.
	 */
	DefaultColorLabel(ColorSelectorPanel colorSelector, TN5250AttributeColor color) {
		super();
		this.colorSelector = colorSelector;
		setText("Default Color");
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		// Shows the attribute's default pair, not its current one, so it can be compared with the
		// sample column.
		setForeground(color.getDefaultForeground());
		setBackground(color.getDefaultBackground());
	}
}
