package unnamed;

/**
 * The save file chooser, which asks before it replaces an existing file.
 */
public class FileSaveDialog extends OverwriteFileChooser {

	public FileSaveDialog(String directoryPath) {
		super(directoryPath);
	}
}
