/*
 * Two-valued outcome of an installation step: success or failure.
 */
package unnamed;

public enum InstallResult
{
    SUCCESS,
    FAIL
}
