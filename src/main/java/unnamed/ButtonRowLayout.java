package unnamed;

/**
 * The button row layout under the name its callers use: one centred row, every component sized
 * to the widest and tallest, with the given gap between them.
 */
public class ButtonRowLayout extends EqualWidthRowLayout {
	public ButtonRowLayout(int gap) {
		super(gap);
	}
}
