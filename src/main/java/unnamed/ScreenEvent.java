package unnamed;

import java.util.EventObject;

/**
 * A change of the terminal's cursor: its kind (1 added, 2 removed, 3 changed), place and style.
 */
public class ScreenEvent extends EventObject {

	int type;
	int row;
	int column;
	int style;

	public ScreenEvent(Object source) {
		super(source);
	}
}
