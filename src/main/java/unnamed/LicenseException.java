/*
 * Checked exception that carries only a message, passed unchanged to the Exception constructor.
 */
package unnamed;

public class LicenseException
  extends Exception
{
  public LicenseException(String paramString)
  {
    super(paramString);
  }
}
