/*
 * Editor kinds; SQL_EDITOR is the only constant.
 */
package unnamed;

public enum EditorType {
	SQL_EDITOR,
}
