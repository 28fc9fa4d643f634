/*
 * Checked exception reporting that a file could not be opened.
 */
package unnamed;

public class FileOpenException extends Exception
{
    public FileOpenException(String fileURI)
    {
        super("Error opening file " + fileURI);
    }
}
