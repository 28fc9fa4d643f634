/*
 * Names the two font targets FontAction can edit: the stored preference font or an editor
 * component's own font.
 */
package unnamed;

public enum FontScope {
  PREFS,
  EDITOR
}
