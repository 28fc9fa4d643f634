package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a new message in the user's mail program with the error log as its text; the user picks
 * the address.
 */
public final class ErrorLogMailer {

	public static void send(File log) throws IOException {
		String text = SurveyorUtilities.readFileToString(log);
		Main.performAction(Desktop.Action.MAIL, "?subject=Error Log&body=" + text);
	}
}
