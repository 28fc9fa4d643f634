/*
 * Object kinds for FileLibraryPanel; every kind except NORMAL adds a primary/specific radio pair.
 */
package unnamed;

enum ObjectKind
{
  NORMAL,
  ROUTINE,
  TRIGGER,
  CONSTRAINT
}
