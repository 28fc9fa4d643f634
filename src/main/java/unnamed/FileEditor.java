package unnamed;

/**
 * An open database file editor that can switch the record format it shows.
 */
public interface FileEditor {
	void selectFormat(String formatName);
}
