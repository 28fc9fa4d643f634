/*
 * Callback that decides whether character c matches, given strings t and p.
 */
package unnamed;

public interface CharacterMatcher {
    boolean matches(String t, String p, char c);
}
