/*
 * A checked exception that carries only a message text, with no cause.
 */
package unnamed;

public class CommandException extends Exception {

	public CommandException(String message) {
		super(message);
	}
}
