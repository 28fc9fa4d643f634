/*
 * Selects whether SystemEditPanel adds, edits or copies a system.
 */
package unnamed;

public enum SystemEditMode
{
	ADD,
	UPDATE,
	COPY
}
