/*
 * Event that carries only its source and is delivered to commandMenuChanged listeners.
 */
package unnamed;

import java.util.EventObject;

public class CommandMenuEvent
	extends EventObject
{

public CommandMenuEvent(Object source)
{
	super(source);
}

}
