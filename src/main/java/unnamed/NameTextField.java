package unnamed;

/**
 * An InputTextField for names and other short values.
 */
public class NameTextField extends InputTextField {

	public NameTextField() {
		super();
	}

	public NameTextField(int columns) {
		super(columns);
	}
}
