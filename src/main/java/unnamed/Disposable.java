package unnamed;

/**
 * This interface is implemented by all classes that need to execute some code when they are
 * not referenced by the UI anymore.
 * 
 *
 */
public interface Disposable
{
	/**
	 * Called to allow the class to release its resources and
	 * remove itself from listener lists
	 * 
	 */
	public void dispose();
}
