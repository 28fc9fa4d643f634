package unnamed;

/**
 * Interface that should be implemented by classes that <br>
 * are using the file watching service and wants to be <br>
 * notified when files are changed.
 */
public interface FileChangeListener {

	/**
	 * This method is called when a watched file's <br>
	 * "last modified date" property changes.
	 * 
	 * @param filename
	 */
	public void fileChanged(String filename);

}
