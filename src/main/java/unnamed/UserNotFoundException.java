/*
 * The message is the given name followed by " not found.".
 */
package unnamed;

public class UserNotFoundException extends Exception {

    public UserNotFoundException(String userName) {
        super(userName + " not found.");
    }
}
