/*
 * Selects which lock tables LockPanel builds and which queries it runs.
 */
package unnamed;

enum LockScope {
    FILE_AND_MEMBER,
    MEMBER,
    OBJECT
}
