/*
 * Records which share item a popup menu currently shows.
 */
package unnamed;

public enum ShareState {
    NO_SHARE,
    CREATE_SHARE,
    FULL_SHARE;
}
