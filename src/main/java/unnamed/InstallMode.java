/*
 * Enumerates four installation modes, with no data or behaviour attached.
 */
package unnamed;

public enum InstallMode
{
    NORMAL_INSTALL,
    PROCEDURES_ONLY,
    UPLOAD_JARS,
	COPY_DATA
}
