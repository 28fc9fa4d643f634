/*
 * Lists the two file actions, pasting and deleting.
 */
package unnamed;

public enum FileAction
{
	PASTE, DELETE;
}
