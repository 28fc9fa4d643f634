/*
 * Runs the command prompter for one command on behalf of a CommandEditor. doInBackground marks the
 * editor busy, connects the command service of the selected system when it is not yet connected,
 * and builds the prompter. execute shows the prompter dialog, replaces the editor's selection with
 * the result on OK, clears the busy state and can restore the caret. execute depends on connected
 * and prompter as left by doInBackground.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.ui.util.CommandPrompter;
import com.evtenia.surveyor.Main;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class CommandPromptTask extends BackgroundTask
{
CommandPrompter prompter;
AS400 connection;
/**
 * Stays true unless the selected system is unavailable, in which case execute shows no dialog.
 */
boolean connected = true;
final String commandText;
/**
 * When true, the caret goes back to caretPosition after the dialog and the selection is dropped.
 */
final boolean restoreCaret;
final int caretPosition;
final CommandEditor owner;

CommandPromptTask(CommandEditor owner, String commandText,
		boolean restoreCaret, int caretPosition)
{
	super();
	this.owner = owner;
	this.commandText = commandText;
	this.restoreCaret = restoreCaret;
	this.caretPosition = caretPosition;
}

@Override
public Object doInBackground()
{
	Main.setBusy(owner, true);
	if (owner.main.connectionManager.isAvailable(owner.getSelectedSystem()))
	{
		connection = owner.main.connectionManager.getAS400(owner.getSelectedSystem());
		if (!connection.isConnected(AS400.COMMAND))
			owner.main.connectionManager.connect(connection,
					owner.main.connectionManager.getLibraryListNames(owner.getSelectedSystem(),
							owner.main.connectionManager.getUserName(owner.getSelectedSystem())));
		prompter = new CommandPrompter((Frame) SwingUtilities.windowForComponent(owner),
				connection, commandText);
	}
	else
		connected = false;
	return null;
}

@Override
public void execute()
{
	try
	{
		if (connected && prompter.showDialog(owner.getSelectedSystem().getSystem() + " - ") ==
				JOptionPane.OK_OPTION)
			owner.commandArea.replaceSelection(prompter.getCommandString());
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		Main.setBusy(owner, false);
		prompter = null;
		Main.ensureFocusManager();
	}
	if (restoreCaret)
	{
		owner.commandArea.select(0, 0);
		owner.commandArea.setCaretPosition(caretPosition);
	}
}
}
