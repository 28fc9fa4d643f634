/*
 * Menu of custom commands, or custom submit commands, whose enabling depends on the user's
 * run-command authority on the system found from commandKey. commandMenuChanged empties the menu
 * and calls rebuildItems, and setFilter changes the key used by later authority checks.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.command.CommandMenuListener;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

public class CustomCommandMenu
	extends JMenu
	implements CommandMenuListener, FilterableMenu
{

Main main;
/**
 * Key passed to main.findSystem to pick the system whose authority decides enabling.
 */
String commandKey;
ActionListener listener = null;
boolean submitMenu = false;

public CustomCommandMenu(Main main, String commandKey, ActionListener listener,
		boolean submitMenu)
{
	this.main = main;
	this.commandKey = commandKey;
	this.listener = listener;
	this.submitMenu = submitMenu;
	// Here submitMenu only chooses the menu title.
	if (submitMenu)
		setText("Custom Submit Commands");
	else
		setText("Custom Commands");
	setIcon(Main.resources.customCommandIcon);
	// Goes through the override below, so the menu starts enabled only when the authority is held.
	setEnabled(true);
}

@Override
public void setEnabled(boolean enabled)
{
	// Enabling takes effect only when the user has the run command authority on the system found
	// for commandKey. Disabling always applies.
	if (enabled)
	{
		super.setEnabled(
				main.connectionManager.hasAuthority(
						main.findSystem(commandKey),
						SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND));
	}
	else
		super.setEnabled(enabled);
}

@Override
public void setFilter(String key)
{
	// Changing the key does not re-check enabling; that happens on the next setEnabled(true).
	commandKey = key;
}

public boolean isSubmitMenu()
{
	return submitMenu;
}

public void rebuildItems()
{

}

@Override
public void commandMenuChanged(CommandMenuEvent e)
{
	removeAll();
	rebuildItems();
}

}
